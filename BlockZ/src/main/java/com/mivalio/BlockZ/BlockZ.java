/*
 * Sets the mod up when Forge loads it. The constructor registers the item, effect, entity and menu
 * registries on the mod event bus, then calls each config class's register() and hands each
 * COMMON_SPEC to Forge as a COMMON config. Every config spec is read only after all the register()
 * calls have run. The constructor then sets up the network channel and, when the LRTactical compat
 * reports loaded, a listener on the game event bus.
 */
package com.mivalio.BlockZ;

import com.mivalio.BlockZ.compat.LRTacticalCompat;
import com.mivalio.BlockZ.compat.LRTacticalEventListener;
import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.config.DayZZombieConfig;
import com.mivalio.BlockZ.config.InfectionConfig;
import com.mivalio.BlockZ.config.NightDarknessConfig;
import com.mivalio.BlockZ.config.RadiationConfig;
import com.mivalio.BlockZ.config.StartingEquipmentConfig;
import com.mivalio.BlockZ.config.TemperatureConfig;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.init.ModEntities;
import com.mivalio.BlockZ.init.ModItems;
import com.mivalio.BlockZ.init.ModMenus;
import com.mivalio.BlockZ.network.NetworkHandler;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(BlockZ.MODID)
public class BlockZ {
    /**
     * Also names the logger and the config subfolder, and so the on-disk location of every config
     * file below.
     */
    public static final String MODID = "warmc";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public BlockZ() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);

        InfectionConfig.register();
        TemperatureConfig.register();
        RadiationConfig.register();
        NightDarknessConfig.register();
        StartingEquipmentConfig.register();
        BlockZConfigs.register();
        DayZZombieConfig.register();
        registerConfig(InfectionConfig.COMMON_SPEC, "infection");
        registerConfig(TemperatureConfig.COMMON_SPEC, "temperature");
        registerConfig(RadiationConfig.COMMON_SPEC, "radiation");
        registerConfig(NightDarknessConfig.COMMON_SPEC, "night_darkness");
        registerConfig(StartingEquipmentConfig.COMMON_SPEC, "starting_equipment");
        registerConfig(BlockZConfigs.COMMON_SPEC, "general");
        registerConfig(DayZZombieConfig.COMMON_SPEC, "dayz_zombie");

        NetworkHandler.register();

        // The listener is registered only when the check passes.
        if (LRTacticalCompat.isLoaded()) {
            MinecraftForge.EVENT_BUS.register(new LRTacticalEventListener());
        }
    }

    /**
     * Builds the file name from MODID and the given name, so "infection" becomes
     * "warmc/infection.toml" in the COMMON config folder.
     */
    private static void registerConfig(ForgeConfigSpec spec, String name) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, spec, MODID + "/" + name + ".toml");
    }
}
