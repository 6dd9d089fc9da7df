package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's server player: where it stands, whether it sleeps, its status effects
 * and the messages it receives.
 */
public class class_3222 {
    private final MinecraftServer server;
    private final GameProfile profile;
    private class_3218 world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean sleeping;
    private final Map<class_1294, class_1293> effects = new HashMap<>();
    /**
     * Every message received, as the console prints it.
     */
    public final List<String> received = new ArrayList<>();

    public class_3222(MinecraftServer server, GameProfile profile, class_3218 world, double x, double y, double z) {
        this.server = server;
        this.profile = profile;
        method_14251(world, x, y, z, 0, 0);
    }

    public UUID method_5667() {
        return profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_3218 method_37908() {
        return world;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_43496(class_2561 message) {
        received.add(message.toString());
        System.out.println("[" + profile.getName() + "] " + message);
    }

    public boolean method_6059(class_1294 effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_1294 effect) {
        return effects.get(effect);
    }

    /**
     * Replaces any effect of the same kind; the game merges with the one present.
     */
    public void method_6092(class_1293 effect) {
        effects.put(effect.getEffect(), effect);
    }

    /**
     * Counts every status effect down by one tick, dropping spent ones.
     */
    public void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    public boolean method_6113() {
        return sleeping;
    }

    /**
     * Lies down in a bed.
     */
    public void sleep() {
        sleeping = true;
    }

    /**
     * Both flags are ignored; the game's wake-up uses them.
     */
    public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
        sleeping = false;
    }

    /**
     * Alive means online here; the game checks health and removal.
     */
    public boolean method_5805() {
        return server.method_3760().method_14571().contains(this);
    }

    /**
     * Types a line such as "/home": it runs through the server's dispatcher as this player.
     */
    public int command(String line) {
        return server.execute(line.substring(1), this);
    }
}
