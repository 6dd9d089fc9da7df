package com.example.television;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * A config/television.json left malformed by an edit gives the defaults.
 */
class MalformedSettingsTest {
    @Test
    void malformedFileGivesDefaults() throws Exception {
        MinecraftServer server = TeleVisionTest.start("{\"teleportCooldown\": 5,");
        class_3222 xena = server.join("Xena");
        server.tick();
        assertEquals(999999, xena.method_6112(class_1294.field_5925).method_5584());
    }
}
