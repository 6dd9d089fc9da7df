package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's command source: the player who typed a command on a server.
 */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
