// Stand-in for the host: Forge's reflection helper (names are already the runtime SRG names here).
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public class ObfuscationReflectionHelper {
    public static Field findField(Class<?> clazz, String fieldName) {
        // Unlike Forge, superclasses are searched and names are not remapped.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // keep looking in the superclass
            }
        }
        throw new UnableToFindFieldException(new NoSuchFieldException(clazz.getName() + "." + fieldName));
    }

    public static class UnableToFindFieldException extends RuntimeException {
        public UnableToFindFieldException(Exception cause) { super(cause); }
    }
}
