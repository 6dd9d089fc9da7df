package com.example.television;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server stand-in with no config/television.json, so the mod runs on its defaults.
 * Each test class runs in its own JVM, as the settings and the mod's maps live for the whole JVM.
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
        // Cleared first, so no earlier class's file carries over; with null the mod finds none and
        // writes its defaults.
        Files.deleteIfExists(CONFIG_FILE);
        if (json != null) {
            Files.writeString(CONFIG_FILE, json);
        }
        return new MinecraftServer();
    }

    static void assertAt(class_3222 player, String world, double x, double y, double z) {
        // One list, so a failure shows the world and all three coordinates together.
        assertEquals(List.of(world, x, y, z), List.of(player.method_37908().method_27983(),
                player.method_23317(), player.method_23318(), player.method_23321()));
    }

    /**
     * A player who joins the started server gets night vision for the default 999999 ticks.
     */
    static void assertDefaultsUsed(MinecraftServer server) {
        class_3222 player = server.join("Default");
        server.tick();
        // One tick applies the effect without counting it down yet.
        assertEquals(999999, player.method_6112(class_1294.field_5925).method_5584());
    }

    private static void assertFileHoldsDefaults() throws Exception {
        // Compared as JSON trees, so spacing and key order in the file do not matter.
        assertEquals(new Gson().toJsonTree(new TeleVisionConfig()), JsonParser.parseString(Files.readString(CONFIG_FILE)));
    }

    @BeforeAll
    static void startServer() throws Exception {
        server = start(null);
    }

    @Test
    void startWritesDefaultSettingsAndLoadsTheMod() throws Exception {
        assertFileHoldsDefaults();
        class_3222 alice = server.join("Alice");
        alice.command("/sethome");
        assertEquals(List.of("§aHome location set"), alice.received);
    }

    @Test
    void cooldownRefusesSecondTeleportButNeverTheFirst() {
        class_3222 bob = server.join("Bob");
        bob.command("/sethome");
        bob.command("/home");
        bob.command("/home");
        assertEquals("§aTeleported to home", bob.received.get(1));
        // The default cooldown is 30 seconds; 29 is also accepted as time passes between the
        // commands.
        assertTrue(bob.received.get(2).matches("§cTeleport cooldown: (29|30) seconds remaining"), bob.received.get(2));
    }

    @Test
    void saveWritesTheCurrentValues() throws Exception {
        // Other values are written first, so passing shows that save writes the loaded defaults
        // over them.
        Files.writeString(CONFIG_FILE, "{\"teleportCooldown\": 5}");
        TeleVisionConfig.getInstance().save();
        assertFileHoldsDefaults();
    }
}
