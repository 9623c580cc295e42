// Stand-in for the host: Brigadier's dispatcher: a tree of literal/argument nodes over space-separated tokens.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        // A second registration of the same literal replaces the first.
        roots.removeIf(n -> n instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(command.getLiteral()));
        // Brigadier instead merges such a literal into the existing node.
        roots.add(command);
        return command;
    }

    /**
     * Walks the tree token by token: a literal that matches wins over an argument, nodes whose requirement
     * the source fails are invisible, and the last node must carry a command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> args = new HashMap<>();
        String trimmed = input.trim();
        for (String token : trimmed.isEmpty() ? new String[0] : trimmed.split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : level) {
                if (child instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(token) && child.getRequirement().test(source)) next = child;
            }
            if (next == null) {
                for (ArgumentBuilder<S, ?> child : level) {
                    if (child instanceof RequiredArgumentBuilder<?, ?> r && child.getRequirement().test(source)) {
                        // Only the first visible argument is tried; its parse error throws without
                        // trying siblings, unlike Brigadier.
                        args.put(r.getName(), r.getType().parse(token));
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) throw new CommandSyntaxException(node == null ? "Unknown command" : "Incorrect argument for command");
            node = next;
            level = node.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
