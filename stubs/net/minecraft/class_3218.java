package net.minecraft;

/**
 * Stand-in for the game's server world: its dimension key and its time of day.
 */
public class class_3218 {
    private final String key;
    private long timeOfDay;

    public class_3218(String key) {
        this.key = key;
    }

    public String method_27983() {
        return key;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void tick() {
        timeOfDay++;
    }
}
