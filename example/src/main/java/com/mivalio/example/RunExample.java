package com.mivalio.example;

import com.mivalio.BlockZ.util.DayZPlayerStatusManager;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.StandInGame;

/**
 * Does the host's part and no more: starts the stand-in game with the mod loaded, joins one player in
 * the overworld, runs the given number of ticks and prints once a second what the mod changed.
 */
public final class RunExample {
    public static void main(String[] args) {
        // The first argument is the tick count, 200 by default; a non-number throws, and zero or
        // less prints no status line.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
        StandInGame game = StandInGame.start(Path.of("run"));
        System.out.println("Subscribers: " + game.subscribers.stream().map(Class::getSimpleName).toList());
        // Mixin handler names carry the warmc$ prefix, so this lists what the mixins added to
        // Player.
        System.out.println("Mixin handlers in Player: " + Arrays.stream(Player.class.getDeclaredMethods())
                .map(Method::getName).filter(n -> n.contains("warmc$")).toList());
        System.out.println("Config folder: " + Path.of("run", "config", "warmc").toAbsolutePath());

        ServerPlayer player = game.join("Survivor");
        for (int t = 1; t <= ticks; t++) {
            game.tick();
            // Every 20 ticks, which is once a second at 20 ticks per second; the default 200 ticks
            // print 10 lines.
            if (t % 20 == 0) {
                System.out.printf("t=%4d health=%.1f temperature=%+.2f wetness=%.2f thirst=%.1f infection=%.1f blood=%.1f%n",
                        t, player.m_21223_(), DayZPlayerStatusManager.getTemperatureOffset(player),
                        DayZPlayerStatusManager.getWetness(player), DayZPlayerStatusManager.getThirstValue(player),
                        DayZPlayerStatusManager.getInfectionValue(player), DayZPlayerStatusManager.getBloodValue(player));
            }
        }
    }
}
