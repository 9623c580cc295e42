// Stand-in for the host: the game's command registry and runner for the integrated server.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    /** Stand-in: the server's dispatcher (the game keeps one per server; this JVM runs one server). */
    public static CommandDispatcher<CommandSourceStack> dispatcher() { return DISPATCHER; }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Stand-in: a player types the command (leading '/' optional). */
    public static int run(ServerPlayer player, String command) { return run(new CommandSourceStack(player), command); }

    /** As the game's performCommand: a syntax error or a failing command becomes a failure message and result 0. */
    public static int run(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return DISPATCHER.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237110_("command.failed", e.getMessage()));
        }
        return 0;
    }
}
