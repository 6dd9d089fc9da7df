package com.mojang.brigadier.arguments;

/**
 * Stand-in for Brigadier's ArgumentType: turns one word of input into an argument's value.
 */
public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads a StringReader and may throw CommandSyntaxException.
     */
    T parse(String word);
}
