package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

/**
 * Stand-in for the game's server console: starts the server stand-in in the working directory
 * and reads one line at a time from standard input, as README.md describes.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        // Standard input is read on a thread of its own, so the main thread, the server thread,
        // runs the tasks handed to the server while it waits for a line
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String read = input.readLine(); read != null; read = input.readLine()) {
                    lines.add(read);
                }
            } catch (IOException e) {
                System.out.println("Error: " + e.getMessage());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        String line;
        while (!(line = nextLine(server, lines)).trim().equals("stop")) {
            try {
                // Each line is read as this stub's own words (join, tick, status, or a player name
                // and an action), unlike the game's console, which hands every line to the command
                // dispatcher. Ticks happen only on "tick" here, not twenty times a second.
                run(server, line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        awaitTimers();
        server.runTasks();
    }

    private static String nextLine(MinecraftServer server, BlockingQueue<String> lines) throws InterruptedException {
        String line;
        do {
            server.runTasks();
            line = lines.poll(50, TimeUnit.MILLISECONDS);
        } while (line == null);
        return line;
    }

    /**
     * Waits for the messages still due from the mod's request timers. The JDK's delay thread waits
     * without a timeout only when it holds no task; it hands each due task to the server.
     */
    private static void awaitTimers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while (thread.getName().equals("CompletableFutureDelayScheduler")
                    && thread.getState() != Thread.State.WAITING) {
                Thread.sleep(100);
            }
        }
    }

    private static void run(MinecraftServer server, String[] words) {
        switch (words[0]) {
            case "":
                return;
            case "join":
                server.join(words[1]);
                return;
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tick();
                }
                return;
            case "status":
                System.out.println("overworld time of day " + server.method_30002().method_8532());
                for (class_3222 player : server.method_3760().method_14571()) {
                    class_1293 nightVision = player.method_6112(class_1294.field_5925);
                    System.out.println(player.method_7334().getName() + " in " + player.method_37908().method_27983()
                            + " at " + player.method_23317() + " " + player.method_23318() + " " + player.method_23321()
                            + (player.method_6113() ? ", sleeping" : ", awake") + ", night vision "
                            + (nightVision == null ? "none" : nightVision.method_5584() + " ticks left, particles "
                                    + (nightVision.showsParticles() ? "shown" : "hidden")));
                }
                return;
            default:
        }
        class_3222 player = server.method_3760().method_14566(words[0]);
        if (player == null || words.length < 2) {
            throw new IllegalArgumentException("No such player or line: " + String.join(" ", words));
        }
        if (words[1].startsWith("/")) {
            player.command(String.join(" ", words).substring(words[0].length() + 1));
        } else if (words[1].equals("sleep")) {
            player.sleep();
        } else if (words[1].equals("goto")) {
            player.method_14251(words.length > 5 ? server.world(words[5]) : player.method_37908(),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    player.method_36454(), player.method_36455());
        } else {
            throw new IllegalArgumentException("Unknown line: " + String.join(" ", words));
        }
    }
}
