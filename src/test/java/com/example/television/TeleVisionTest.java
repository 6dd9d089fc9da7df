package com.example.television;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server stand-in with no config/television.json, so the mod runs on its defaults.
 */
class TeleVisionTest {
    static final Path CONFIG_FILE = Path.of("config", "television.json");
    private static MinecraftServer server;

    /**
     * Writes config/television.json, or removes it when json is null, then starts the server
     * stand-in, which loads the mod through fabric.mod.json.
     */
    static MinecraftServer start(String json) throws Exception {
        Files.createDirectories(CONFIG_FILE.getParent());
        Files.deleteIfExists(CONFIG_FILE);
        if (json != null) {
            Files.writeString(CONFIG_FILE, json);
        }
        return new MinecraftServer();
    }

    @BeforeAll
    static void startServer() throws Exception {
        server = start(null);
    }

    @Test
    void startLoadsTheModAndSetsHome() {
        class_3222 alice = server.join("Alice");
        alice.command("/sethome");
        assertEquals(List.of("§aHome location set"), alice.received);
    }
}
