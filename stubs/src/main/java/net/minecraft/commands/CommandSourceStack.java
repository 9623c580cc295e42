// Stand-in for the host: the game's command source (who runs a command, their permission, replies).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final Entity entity;
    /** Stand-in: replies sent to this source, for tests to read. */
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    /** A source run by an entity; null stands for the server console (permission level 4). */
    public CommandSourceStack(Entity entity) { this.entity = entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer sp) return sp;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean m_6761_(int level) {
        if (entity == null) return true;
        return entity instanceof ServerPlayer sp ? sp.m_20310_(level) : level <= 0;
    }

    public void m_81288_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; Minecraft also tells other operators when it is true.
        Component c = message.get();
        successes.add(c);
        if (entity instanceof Player p) p.m_5661_(c, false);
    }

    public void m_81352_(Component message) {
        failures.add(message);
        if (entity instanceof Player p) p.m_5661_(message, false);
    }
}
