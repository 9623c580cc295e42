// Stand-in for the host: Forge's marker for cancelable events (inherited by subclasses, as Forge's transformer does).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Cancelable {}
