package com.mivalio.BlockZ.init;

import com.mivalio.BlockZ.effect.HeavyBleedingEffect;
import com.mivalio.BlockZ.effect.InfectionResistanceEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's status effects. Bleeding and fracture carry no action of their own; the systems that
 * apply, treat and clear them read them as markers.
 */
public final class ModEffects {
    /**
     * All four effects register under the "warmc" namespace, the same one the entity, item and
     * menu registers use.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "warmc");

    /**
     * An empty anonymous subclass gives a plain marker effect with no behaviour of its own.
     */
    public static final RegistryObject<MobEffect> BLEEDING = EFFECTS.register("bleeding",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x9E1A1A) {});
    public static final RegistryObject<MobEffect> HEAVY_BLEEDING = EFFECTS.register("heavy_bleeding",
            () -> new HeavyBleedingEffect(MobEffectCategory.HARMFUL, 0x5E0000));
    public static final RegistryObject<MobEffect> FRACTURE = EFFECTS.register("fracture",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0xC8C8A0) {});
    public static final RegistryObject<MobEffect> INFECTION_RESISTANCE = EFFECTS.register("infection_resistance",
            () -> new InfectionResistanceEffect(MobEffectCategory.BENEFICIAL, 0x3CB371));

    private ModEffects() {}

    /** Null until the registry has been filled. */
    public static MobEffect bleeding() {
        // Checking isPresent first avoids the exception get() throws before registration, so
        // callers must handle null instead.
        return BLEEDING.isPresent() ? BLEEDING.get() : null;
    }

    /**
     * Same rule as bleeding(): null until the registry has been filled.
     */
    public static MobEffect heavyBleeding() {
        return HEAVY_BLEEDING.isPresent() ? HEAVY_BLEEDING.get() : null;
    }
}
