/*
 * Checks that a settings file turning off cross-dimension teleporting makes both /home and /tpa
 * refuse when they would move a player between worlds. Sam sets his home in the overworld, where
 * Tina also joins, and is then moved into the nether.
 */
package com.example.television;

import static com.example.television.TeleVisionTest.assertAt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * With allowCrossDimensionTeleport false, /tpa and /home into another world are refused.
 */
class CrossDimensionTest {
    @Test
    void teleportIntoAnotherWorldIsRefused() throws Exception {
        MinecraftServer server = TeleVisionTest.start("{\"allowCrossDimensionTeleport\": false}");
        class_3222 sam = server.join("Sam");
        server.join("Tina");
        sam.command("/sethome");
        sam.method_14251(server.world("the_nether"), 5, 70, 5, 0, 0);
        sam.command("/home");
        sam.command("/tpa Tina");
        // Both refusals leave Sam exactly where he was placed in the nether.
        assertAt(sam, "the_nether", 5, 70, 5);
        // The home is still saved, then comes one refusal for /home and one for /tpa, in the order
        // they were typed.
        assertEquals(List.of("§aHome location set", "§cCross-dimension teleportation is disabled",
                "§cCross-dimension teleportation is disabled"), sam.received);
    }
}
