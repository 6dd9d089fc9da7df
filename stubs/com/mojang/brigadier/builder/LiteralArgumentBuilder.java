package com.mojang.brigadier.builder;

import java.util.Map;

/**
 * Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its fixed word.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    boolean accepts(String word, Map<String, Object> arguments) {
        return literal.equals(word);
    }
}
