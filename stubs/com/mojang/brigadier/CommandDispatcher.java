package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs a typed
 * line through them, one word a node.
 */
public class CommandDispatcher<S> {
    // Every registered command is a child of this root
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Runs the command of the node where the line's words end and returns its result. An unknown
     * or incomplete command throws.
     */
    public int execute(String line, S source) {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = root.find(line.trim().split("\\s+"), 0, arguments);
        if (command == null) {
            // Brigadier throws CommandSyntaxException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Unknown or incomplete command: " + line);
        }
        return command.run(new CommandContext<>(source, arguments));
    }
}
