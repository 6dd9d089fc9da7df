package net.minecraft;

/**
 * Stand-in for the game's status effects; each constant is one effect.
 */
public final class class_1294 {
    // 夜视
    public static final class_1294 field_5925 = new class_1294();

    private class_1294() {
    }
}
