package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's chat text: a literal with a style and the texts appended to it.
 */
public class class_2561 {
    private final String literal;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal) {
        this.literal = literal;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal);
    }

    public class_2561 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The plain text, with what is appended.
     */
    public String getString() {
        StringBuilder text = new StringBuilder(literal);
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    /**
     * The text as the console prints it: each clickable part is followed by the command it runs.
     */
    @Override
    public String toString() {
        // The stub's own format; the game's text prints content and style differently.
        StringBuilder text = new StringBuilder(literal);
        if (style.clickEvent != null) {
            text.append('(').append(style.clickEvent.value).append(')');
        }
        siblings.forEach(text::append);
        return text.toString();
    }
}
