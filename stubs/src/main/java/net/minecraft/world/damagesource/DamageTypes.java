// Stand-in for the host: Minecraft's DamageTypes (keys of the vanilla damage types callers use).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268433_ = key("generic");
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    public static final ResourceKey<DamageType> f_268444_ = key("freeze");
    public static final ResourceKey<DamageType> f_268464_ = key("mob_attack");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(path));
    }

    /** Stand-in helper: the type a key stands for when no data pack defined it. Vanilla keys carry
     *  their vanilla message ids; others use "namespace.path" (so tacz:bullet reads "tacz.bullet"). */
    public static DamageType defaultFor(ResourceKey<DamageType> key) {
        ResourceLocation id = key.m_135782_();
        if (!id.m_135827_().equals("minecraft")) return new DamageType(id.m_135827_() + "." + id.m_135815_(), 0.1F);
        // Exhaustion is 0.1 for all; the game gives generic, magic and freeze 0.
        return new DamageType(switch (id.m_135815_()) {
            case "mob_attack" -> "mob";
            default -> id.m_135815_();
        }, 0.1F);
    }
}
