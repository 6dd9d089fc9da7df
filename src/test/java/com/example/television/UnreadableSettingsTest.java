package com.example.television;

import java.nio.file.Files;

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
        // Made directly, as start would delete the empty folder first.
        TeleVisionTest.assertDefaultsUsed(new MinecraftServer());
    }
}
