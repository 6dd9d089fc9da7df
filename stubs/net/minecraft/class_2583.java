package net.minecraft;

/**
 * Stand-in for the game's text style, holding its click and hover events. Immutable: each
 * method returns a new style.
 */
public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    final class_2558 clickEvent;
    final class_2568 hoverEvent;

    private class_2583(class_2558 clickEvent, class_2568 hoverEvent) {
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(clickEvent, hoverEvent);
    }
}
