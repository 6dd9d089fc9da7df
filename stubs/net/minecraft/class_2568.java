package net.minecraft;

/**
 * Stand-in for the game's hover event: the action and the text shown.
 */
public class class_2568 {
    final class_5247 action;
    final class_2561 value;

    public class_2568(class_5247 action, class_2561 value) {
        this.action = action;
        this.value = value;
    }

    public enum class_5247 {
        // 显示文本
        field_24342
    }
}
