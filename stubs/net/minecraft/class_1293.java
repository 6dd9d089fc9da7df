package net.minecraft;

/**
 * Stand-in for the game's status effect instance: an effect with the ticks it has left.
 */
public class class_1293 {
    private final class_1294 effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;

    public class_1293(class_1294 effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
    }

    public class_1294 getEffect() {
        return effect;
    }

    public int method_5584() {
        return duration;
    }

    public boolean showsParticles() {
        return showParticles;
    }

    /**
     * Counts one tick down. Returns false once the effect is spent.
     */
    public boolean tick() {
        return --duration > 0;
    }
}
