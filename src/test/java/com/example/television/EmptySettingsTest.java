package com.example.television;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * An empty config/television.json gives the defaults.
 */
class EmptySettingsTest {
    @Test
    void emptyFileGivesDefaults() throws Exception {
        MinecraftServer server = TeleVisionTest.start("");
        class_3222 vera = server.join("Vera");
        server.tick();
        assertEquals(999999, vera.method_6112(class_1294.field_5925).method_5584());
    }
}
