package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier's ArgumentBuilder. The builder is also the node that the dispatcher
 * walks: its children and the command run where the input ends.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected abstract T getThis();

    /**
     * Takes one word of input, adding any argument parsed from it. Returns false when this node
     * does not match the word.
     */
    abstract boolean accepts(String word, Map<String, Object> arguments);

    /**
     * Walks the children with the words from index i on. Returns the command where the words end,
     * or null when no node matches or the node there has no command.
     */
    public Command<S> find(String[] words, int i, Map<String, Object> arguments) {
        if (i == words.length) {
            return command;
        }
        // The first match wins with no backtracking; Brigadier tries all matching children,
        // preferring literals.
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.accepts(words[i], arguments)) {
                return child.find(words, i + 1, arguments);
            }
        }
        return null;
    }
}
