package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for Brigadier's Command: what a command node runs, returning its result.
 */
@FunctionalInterface
public interface Command<S> {
    /**
     * Declares no CommandSyntaxException, unlike Brigadier's run.
     */
    int run(CommandContext<S> context);
}
