package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Map;

/**
 * Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses its word as a named
 * argument.
 */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    boolean accepts(String word, Map<String, Object> arguments) {
        // Takes every word, so later siblings go untried; Brigadier prefers matching literals.
        arguments.put(name, type.parse(word));
        return true;
    }
}
