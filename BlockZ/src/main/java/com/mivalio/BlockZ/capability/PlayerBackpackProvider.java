package com.mivalio.BlockZ.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attaches a {@link PlayerBackpack} to every player and saves it with the player under ForgeCaps.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerBackpackProvider implements ICapabilitySerializable<CompoundTag> {
    /**
     * This capability is only usable once Registration below registers PlayerBackpack.
     */
    public static final Capability<PlayerBackpack> PLAYER_BACKPACK = CapabilityManager.get(new CapabilityToken<>() {});
    /**
     * The key under which this provider's compound is stored in the player's ForgeCaps.
     */
    private static final ResourceLocation ID = new ResourceLocation("warmc", "player_backpack");

    private final PlayerBackpack backpack = new PlayerBackpack();
    /**
     * Each player has one LazyOptional, handed out for every query.
     */
    private final LazyOptional<PlayerBackpack> optional = LazyOptional.of(() -> backpack);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side is ignored. Any other capability gets an empty result.
        return cap == PLAYER_BACKPACK ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return backpack.save();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        backpack.load(tag);
    }

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event) {
        // Generic events reach this listener for every entity, so players are picked here.
        if (event.getObject() instanceof Player) {
            // Every player gets a new provider with its own PlayerBackpack.
            event.addCapability(ID, new PlayerBackpackProvider());
        }
    }

    /**
     * Gear moves to the new player only when the inventory is kept (keepInventory, or a respawn
     * that is not a death, such as leaving the End); after a plain death the corpse has it and the
     * new player starts bare, which the starting clothing then fills. The pickup mode and the
     * starting-clothing flag are the player's own and always carry over.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player player = event.getEntity();
        // Forge drops a dead player's capabilities; they are revived for the copy only.
        original.reviveCaps();
        // keep is true for any clone that is not a death, and after a death only when the game
        // rule read here is on.
        boolean keep = !event.isWasDeath() || player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_);
        original.getCapability(PLAYER_BACKPACK).ifPresent(old -> player.getCapability(PLAYER_BACKPACK).ifPresent(now -> {
            if (keep) {
                // The save/load round trip copies the gear and both flags through NBT, so the old
                // and new players share no handler.
                now.load(old.save());
            } else {
                now.setManualPickupEnabled(old.isManualPickupEnabled());
                now.setStartingClothingGiven(old.isStartingClothingGiven());
            }
        }));
        // Drops again the capabilities revived above, once the copy is done.
        original.invalidateCaps();
    }

    @Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            // Without this registration PLAYER_BACKPACK never resolves, and every getCapability
            // query comes back empty.
            event.register(PlayerBackpack.class);
        }
    }
}
