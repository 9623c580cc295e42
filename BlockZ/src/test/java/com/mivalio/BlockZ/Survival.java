/*
 * Helpers shared by the survival tests: reading and clearing a player's gear, counting action-bar
 * messages by key, editing configs with a reload, and a loop that holds a set infection level and
 * collects the symptoms seen. Each works on a live ServerPlayer, and symptoms also reads that
 * player's client.
 */
package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.util.DayZPlayerStatusManager.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.client.InfectionSymptomClientState;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.mivalio.BlockZ.init.ModEntities;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.*;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.RegistryObject;

/** Shared steps of the survival tests. */
final class Survival {
    static final ItemStack EMPTY = ItemStack.f_41583_;

    static ItemStackHandler gear(ServerPlayer p) {
        return p.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).resolve().orElseThrow().getInventory();
    }

    /**
     * Empties every gear slot and every entry of the inventory list f_35975_, then returns the
     * emptied gear handler.
     */
    static ItemStackHandler strip(ServerPlayer p) {
        for (int i = 0; i < gear(p).getSlots(); i++) gear(p).setStackInSlot(i, EMPTY);
        p.m_150109_().f_35975_.replaceAll(x -> EMPTY);
        return gear(p);
    }

    /**
     * Compares the full text msg.warmc.<key> and counts every match, so a message sent twice
     * counts 2.
     */
    static long said(ServerPlayer p, String key) {
        return p.actionBarMessages.stream().filter(m -> m.getString().equals("msg.warmc." + key)).count();
    }

    static MobEffectInstance fx(RegistryObject<MobEffect> effect, int ticks, int amplifier) {
        return new MobEffectInstance(effect.get(), ticks, amplifier);
    }

    /** Rewrites keys in config/warmc/<file>.toml and reloads, as an owner editing the file does. */
    static void cfg(String file, Object... kv) {
        try {
            Path p = FMLPaths.CONFIGDIR.get().resolve("warmc/" + file + ".toml");
            String s = Files.readString(p);
            // kv holds key and value pairs. Only the first line matching each key is changed, and
            // values are written as their string form, so 50.0 goes in as 50.0 and false as false.
            for (int i = 0; i < kv.length; i += 2) {
                s = s.replaceFirst("(?m)^(\\s*)" + kv[i] + " = .*$", "$1" + kv[i] + " = " + kv[i + 1]);
            }
            Files.writeString(p, s);
        } catch (Exception e) {
            // Checked file errors are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        StandInGame.get().reloadConfigs();
    }

    static DayZZombieEntity zombie(ServerPlayer p) {
        var z = ModEntities.DAYZ_ZOMBIE.get().m_20615_(p.m_284548_());
        z.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
        return z;
    }

    /** Holds infection at value 3000 ticks, checking 5 s interval gaps; returns what the player met. */
    static Set<String> symptoms(StandInGame game, ServerPlayer p, float value) {
        cfg("infection", "infection_progression_per_minute", 50.0, "infection_recovery_per_minute", 50.0);
        setInfected(p, true);
        setInfectionValue(p, value);
        // A next-symptom tick of 0 makes the first symptom due at once.
        setNextInfectionSymptomTick(p, 0);
        var mc = game.clientOf(p);
        Set<String> seen = new HashSet<>();
        p.m_284548_().playedSounds.clear();
        long next = 0;
        // Food is reset to 20 before every tick, so a drop seen after the tick is recorded as
        // food-<points lost>.
        for (int i = 0; i < 3000; i++) {
            p.m_36324_().m_38705_(20);
            game.tick();
            long now = p.m_9236_().m_46467_(), n = getNextInfectionSymptomTick(p);
            if (n != next) {
                // Whenever the scheduled tick moves, it must move at or after the old due tick,
                // and the new gap must be 69-131 ticks around the 100-tick (5 s) interval.
                assertTrue(now >= next && n - now >= 69 && n - now <= 131);
                next = n;
            }
            float b = InfectionSymptomClientState.getBlurStrength(mc.f_91073_.m_46467_());
            if (b > 0) seen.add("blur");
            // Haze needs a blur strength above 0.9 and a red channel above 0x50 in the top-left
            // pixel.
            if (b > 0.9 && (mc.renderFrame(0).getRGB(0, 0) >> 16 & 0xFF) > 0x50) seen.add("haze");
            if (p.m_36324_().m_38702_() < 20) seen.add("food-" + (20 - p.m_36324_().m_38702_()));
        }
        p.m_284548_().playedSounds.forEach(s -> seen.add(s.sound().m_11660_().toString()));
        // Infection is cleared and 40 ticks run before the set of seen symptoms is returned.
        setInfected(p, false);
        game.tick(40);
        return seen;
    }
}
