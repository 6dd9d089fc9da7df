/*
 * Starts the mod with teleport commands, night vision and one-player sleep all switched off. It
 * then checks that /sethome is not a known command, and that a tick after the only player lies
 * down gives no night vision, leaves the player sleeping and lets time move on by just one.
 */
package com.example.television;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * With the switches off, no command exists and the ticks change nothing of the mod's.
 */
class SwitchesOffTest {
    @Test
    void switchedOffJobsDoNothing() throws Exception {
        MinecraftServer server = TeleVisionTest.start("{\"enableTeleportCommands\": false,"
                + " \"enableNightVision\": false, \"enableOnePlayerSleep\": false}");
        class_3222 uma = server.join("Uma");
        // The dispatcher throws this when no registered node matches the typed words.
        assertThrows(IllegalArgumentException.class, () -> uma.command("/sethome"));
        uma.sleep();
        server.tick();
        assertNull(uma.method_6112(class_1294.field_5925));
        assertTrue(uma.method_6113());
        // One, not the 1000 that a lone sleeper brings when the switch is on.
        assertEquals(1, server.method_30002().method_8532());
    }
}
