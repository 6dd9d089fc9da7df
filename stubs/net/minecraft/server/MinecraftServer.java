package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

/**
 * Stand-in for the game's server, doing the host's part: it loads the mods as the Fabric loader
 * does, holds the worlds and players, ticks them and runs the commands players type. The thread
 * that ticks it is its server thread, which also runs the tasks other threads hand to it.
 */
public class MinecraftServer implements Executor {
    private final Map<String, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /**
     * Starts the server: creates each "main" entrypoint named in a fabric.mod.json on the
     * classpath and initializes it, then lets the mods register their commands.
     */
    public MinecraftServer() throws Exception {
        for (String key : new String[] {"overworld", "the_nether", "the_end"}) {
            worlds.put(key, new class_3218(key));
        }
        Enumeration<URL> descriptors = MinecraftServer.class.getClassLoader().getResources("fabric.mod.json");
        while (descriptors.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(descriptors.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints != null && entrypoints.has("main")) {
                    for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                        ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                                .onInitialize();
                    }
                }
            }
        }
        // The command-building context and the environment are passed as null here, unlike Fabric,
        // which passes both to every listener.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_30002() {
        return world("overworld");
    }

    /**
     * The world with the given key: overworld, the_nether or the_end.
     */
    public class_3218 world(String key) {
        class_3218 world = worlds.get(key);
        if (world == null) {
            throw new IllegalArgumentException("Unknown world: " + key);
        }
        return world;
    }

    /**
     * A player joins, in the overworld at 0 64 0.
     */
    public class_3222 join(String name) {
        class_3222 player = new class_3222(this, new GameProfile(UUID.randomUUID(), name), method_30002(), 0, 64, 0);
        playerManager.method_14571().add(player);
        return player;
    }

    /**
     * Hands a task to the server thread, which runs it at its next tick or runTasks call.
     */
    @Override
    public void execute(Runnable task) {
        // Tasks are always queued here, even from the server thread itself, unlike the game, which
        // runs a task handed over on its own server thread at once.
        tasks.add(task);
    }

    /**
     * Runs the tasks handed to the server so far, on the calling thread.
     */
    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    /**
     * One tick: the tasks handed to the server run, then each world's time of day advances by one
     * and every status effect counts down by one, then the end-of-tick listeners run.
     */
    public void tick() {
        runTasks();
        worlds.values().forEach(class_3218::tick);
        playerManager.method_14571().forEach(class_3222::tickEffects);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * Runs a command line, without its "/", as the given player.
     */
    public int execute(String command, class_3222 player) {
        return dispatcher.execute(command, new class_2168(this, player));
    }
}
