/*
 * Registers four menu types whose client-side instances are rebuilt by each menu's fromNetwork
 * from the buffer the server wrote when opening, and on the physical client binds each type to its
 * screen. The nested ClientScreens class is subscribed only on Dist.CLIENT, so screen classes are
 * never touched on a dedicated server. Screen binding reads each RegistryObject with get(), so it
 * relies on the menu registry having been filled before client setup.
 */
package com.mivalio.BlockZ.init;

import com.mivalio.BlockZ.client.gui.ArmorScreen;
import com.mivalio.BlockZ.client.gui.BackpackScreen;
import com.mivalio.BlockZ.client.gui.CorpseLootScreen;
import com.mivalio.BlockZ.client.gui.PlayerCorpseLootScreen;
import com.mivalio.BlockZ.menu.ArmorMenu;
import com.mivalio.BlockZ.menu.BackpackMenu;
import com.mivalio.BlockZ.menu.CorpseLootMenu;
import com.mivalio.BlockZ.menu.PlayerCorpseLootMenu;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types; each client menu is rebuilt from the buffer its server side wrote when opening.
 */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "warmc");

    public static final RegistryObject<MenuType<ArmorMenu>> ARMOR = MENUS.register("armor",
            () -> IForgeMenuType.create(ArmorMenu::fromNetwork));
    public static final RegistryObject<MenuType<BackpackMenu>> BACKPACK = MENUS.register("backpack",
            () -> IForgeMenuType.create(BackpackMenu::fromNetwork));
    public static final RegistryObject<MenuType<CorpseLootMenu>> CORPSE_LOOT = MENUS.register("corpse_loot",
            () -> IForgeMenuType.create(CorpseLootMenu::fromNetwork));
    /**
     * Field name and registry id differ: this is the player-corpse layout that
     * PlayerCorpseLootMenu builds, registered under the id corpse_inventory.
     */
    public static final RegistryObject<MenuType<PlayerCorpseLootMenu>> CORPSE_INVENTORY = MENUS.register("corpse_inventory",
            () -> IForgeMenuType.create(PlayerCorpseLootMenu::fromNetwork));

    private ModMenus() {}

    /**
     * Mod bus, client only, because FMLClientSetupEvent is a mod-lifecycle event and the screens
     * exist only on the client.
     */
    @Mod.EventBusSubscriber(modid = "warmc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientScreens {
        private ClientScreens() {}

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Setup events for different mods may run in parallel, so the binding is queued to the
            // main thread instead of touching MenuScreens from the event thread.
            event.enqueueWork(() -> {
                MenuScreens.register(ARMOR.get(), ArmorScreen::new);
                MenuScreens.register(BACKPACK.get(), BackpackScreen::new);
                MenuScreens.register(CORPSE_LOOT.get(), CorpseLootScreen::new);
                MenuScreens.register(CORPSE_INVENTORY.get(), PlayerCorpseLootScreen::new);
            });
        }
    }
}
