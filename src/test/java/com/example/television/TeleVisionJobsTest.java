/*
 * Checks each job of the mod against one server started once for the class: homes, /back, teleport
 * requests, night vision and one-player sleep. Players join that server, act through typed
 * commands and server ticks, and are judged by their position and the chat lines they received, in
 * the form the console prints them.
 */
package com.example.television;

import static com.example.television.TeleVisionTest.assertAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs, with settings from a file that leaves out most keys. Each test has players of its own.
 */
class TeleVisionJobsTest {
    /**
     * Shared by every test in the class, so pending requests and saved homes outlive a single
     * test.
     */
    private static MinecraftServer server;

    @BeforeAll
    static void startServer() throws Exception {
        // Cooldown 0 lets teleports follow each other at once. The request timeout is in seconds,
        // as the timing test shows. The switches and allowCrossDimensionTeleport are left out, and
        // their defaults keep every job on and let /home cross worlds.
        server = TeleVisionTest.start("{\"teleportCooldown\": 0, \"teleportRequestTimeout\": 2,"
                + " \"nightVisionDuration\": 20, \"nightVisionReapplyThreshold\": 10}");
    }

    /**
     * Under the default 30-second cooldown the second /home is refused, as TeleVisionTest checks;
     * a cooldown of 0 lets it through.
     */
    @Test
    void fileValuesAreUsedAndMissingKeysKeepDefaults() {
        class_3222 carol = server.join("Carol");
        carol.command("/sethome");
        carol.command("/home");
        carol.command("/home");
        assertEquals(List.of("§aHome location set", "§aTeleported to home", "§aTeleported to home"), carol.received);
    }

    @Test
    void nightVisionIsGivenAgainBelowThreshold() {
        class_3222 dave = server.join("Dave");
        // The first tick gives the effect at the full 20 ticks, without particles.
        server.tick();
        class_1293 nightVision = dave.method_6112(class_1294.field_5925);
        assertEquals(20, nightVision.method_5584());
        assertFalse(nightVision.showsParticles());
        for (int i = 0; i < 10; i++) {
            server.tick();
        }
        // After ten more ticks, 10 ticks remain, which is not yet below the threshold of 10. The
        // next tick takes it to 9, and it is given again at 20.
        assertEquals(10, dave.method_6112(class_1294.field_5925).method_5584());
        server.tick();
        assertEquals(20, dave.method_6112(class_1294.field_5925).method_5584());
    }

    @Test
    void oneSleeperBringsTheMorning() {
        class_3222 erin = server.join("Erin");
        erin.sleep();
        // With one player online and asleep, this single tick sets the overworld time to 1000 and
        // wakes the player.
        server.tick();
        assertEquals(1000, server.method_30002().method_8532());
        assertFalse(erin.method_6113());
    }

    @Test
    void homeReturnsToTheHomeWorld() {
        class_3222 frank = server.join("Frank");
        // Asked before any /sethome, so it reports that no home is set.
        frank.command("/home");
        frank.command("/sethome");
        frank.method_14251(server.world("the_nether"), 5, 70, 5, 0, 0);
        frank.command("/home");
        // The home was set standing at 0, 64, 0; /home lands on that block's centre, 0.5, 64, 0.5,
        // back in the overworld.
        assertAt(frank, "overworld", 0.5, 64, 0.5);
        assertEquals(List.of("§cHome not set", "§aHome location set", "§aTeleported to home"), frank.received);
    }

    @Test
    void backSwapsBetweenTheLastTwoPlaces() {
        class_3222 grace = server.join("Grace");
        grace.command("/back");
        grace.command("/sethome");
        grace.method_14251(server.world("the_nether"), 5, 70, 5, 0, 0);
        grace.command("/home");
        grace.command("/back");
        // /back takes the block centre of where the player stood before /home, so 5, 70, 5 becomes
        // 5.5, 70, 5.5. A second /back returns to the home, swapping the two places.
        assertAt(grace, "the_nether", 5.5, 70, 5.5);
        grace.command("/back");
        assertAt(grace, "overworld", 0.5, 64, 0.5);
        assertEquals("§cNo previous location found", grace.received.get(0));
    }

    @Test
    void acceptedRequestMovesRequesterToTarget() {
        class_3222 heidi = server.join("Heidi");
        class_3222 ivan = server.join("Ivan");
        ivan.method_14251(server.world("the_nether"), 7, 80, 7, 0, 0);
        heidi.command("/tpa Ivan");
        ivan.command("/tpaccept Heidi");
        // Heidi lands on Ivan's exact position in the nether, not on a block centre.
        assertAt(heidi, "the_nether", 7, 80, 7);
        assertEquals(List.of("§aTeleport request sent to Ivan", "§aTeleport request accepted"), heidi.received);
        assertEquals(List.of("§eHeidi wants to teleport to you §a[Accept](/tpaccept Heidi) §c[Deny](/tpdeny Heidi)",
                "§aTeleport request accepted"), ivan.received);
    }

    @Test
    void deniedRequestIsGone() {
        class_3222 judy = server.join("Judy");
        class_3222 ken = server.join("Ken");
        judy.command("/tpa Ken");
        ken.command("/tpdeny Judy");
        ken.command("/tpaccept Judy");
        assertEquals("§cTeleport request denied", judy.received.get(1));
        // Ken's first message is the request itself. The deny removes it, so the later accept
        // finds nothing pending.
        assertEquals(List.of("§cTeleport request denied", "§cNo pending teleport request"), ken.received.subList(1, 3));
        assertAt(judy, "overworld", 0, 64, 0);
    }

    @Test
    void requestTimesOutByItsOwnTimerOnly() throws Exception {
        class_3222 liam = server.join("Liam");
        class_3222 mia = server.join("Mia");
        liam.command("/tpa Mia");
        // Denying ends the first request, but its two-second timer still runs. It must not expire
        // the second request, sent one second later and due at three seconds.
        mia.command("/tpdeny Liam");
        Thread.sleep(1000);
        liam.command("/tpa Mia");
        Thread.sleep(1500);
        // Liam's three messages are: sent, denied, sent again. A timeout fired by the first timer
        // would have added a fourth.
        server.tick();
        // The first timer has run; the second request is still pending
        assertEquals(3, liam.received.size());
        Thread.sleep(1500);
        // Due now, the timeout waits for the server thread
        assertEquals(3, liam.received.size());
        // This tick runs the due timeout, so both players hear of it before Mia's accept, which
        // then finds nothing pending.
        server.tick();
        mia.command("/tpaccept Liam");
        assertEquals("§cTeleport request to Mia has timed out", liam.received.get(3));
        assertEquals(List.of("§cTeleport request from Liam has timed out", "§cNo pending teleport request"),
                mia.received.subList(3, 5));
        // Exactly one timeout message each, so the first timer produced none.
        assertEquals(List.of(4, 5), List.of(liam.received.size(), mia.received.size()));
    }

    @Test
    void tpaRefusesUnknownSelfAndSecondRequest() {
        class_3222 nina = server.join("Nina");
        server.join("Oscar");
        nina.command("/tpa Nobody");
        nina.command("/tpa Nina");
        nina.command("/tpa Oscar");
        // A second request while one is still pending is refused.
        nina.command("/tpa Oscar");
        assertEquals(List.of("§cPlayer not found", "§cYou cannot teleport to yourself",
                "§aTeleport request sent to Oscar", "§cYou already have a pending request"), nina.received);
    }

    @Test
    void onlyTheNamedTargetAnswersAndUnknownRequesterIsNotFound() {
        class_3222 paul = server.join("Paul");
        server.join("Quinn");
        class_3222 rita = server.join("Rita");
        paul.command("/tpa Quinn");
        rita.command("/tpaccept Paul");
        rita.command("/tpdeny Paul");
        // Rita is not the target of Paul's request, so both answers by Paul's name find nothing
        // pending. An unknown name fails at the player lookup instead.
        rita.command("/tpaccept Nobody");
        rita.command("/tpdeny Nobody");
        assertEquals(List.of("§cNo pending teleport request", "§cNo pending teleport request",
                "§cPlayer not found", "§cPlayer not found"), rita.received);
        assertAt(paul, "overworld", 0, 64, 0);
    }
}
