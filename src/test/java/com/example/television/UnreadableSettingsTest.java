package com.example.television;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * An unreadable config/television.json, here a folder in its place, gives the defaults.
 */
class UnreadableSettingsTest {
    @Test
    void unreadableFileGivesDefaults() throws Exception {
        Files.deleteIfExists(TeleVisionTest.CONFIG_FILE);
        Files.createDirectories(TeleVisionTest.CONFIG_FILE);
        MinecraftServer server = new MinecraftServer();
        class_3222 walt = server.join("Walt");
        server.tick();
        assertEquals(999999, walt.method_6112(class_1294.field_5925).method_5584());
    }
}
