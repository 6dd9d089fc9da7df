package net.minecraft;

/**
 * Stand-in for the game's click event: the action and the command it runs.
 */
public class class_2558 {
    final class_2559 action;
    final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public enum class_2559 {
        // 执行命令
        field_11750
    }
}
