/*
 * Holds the mod's feature switches, numeric limits and message templates as one shared object that
 * Gson reads from and writes to television.json in the Fabric config directory. getInstance builds
 * that object on first use through loadConfig. loadConfig writes a pretty-printed default file
 * when none exists; otherwise it parses the file and falls back to in-memory defaults when the
 * file is empty, unreadable or malformed. The getters only return field values, and save writes
 * the current object back to the same path. Gson uses the field names as JSON keys, so renaming a
 * field changes which key in the file sets it.
 */
package com.example.television;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class TeleVisionConfig {
    private static final String CONFIG_FILE = "television.json";
    /**
     * Stays null until the first getInstance call and is never cleared, so edits to the file after
     * that call are not picked up through getInstance.
     */
    private static TeleVisionConfig INSTANCE;

    // 功能开关
    private boolean enableNightVision = true;
    private boolean enableOnePlayerSleep = true;
    private boolean enableTeleportCommands = true;
    private boolean enableHomeCommand = true;
    private boolean enableBackCommand = true;
    private boolean enableTpaCommand = true;

    /**
     * These initializers are the defaults. Gson builds the object with the no-argument
     * constructor, so any key missing from the file keeps the value given here.
     */
    private int nightVisionReapplyThreshold = 600;
    private int nightVisionDuration = 999999;
    private boolean hideNightVisionParticles = true;
    /**
     * Both values are in seconds: the cooldown is multiplied by 1000 to compare with millisecond
     * clocks, and the request timeout is scheduled with TimeUnit.SECONDS.
     */
    private int teleportCooldown = 30;
    private int teleportRequestTimeout = 60;
    private boolean allowCrossDimensionTeleport = true;
    private int maxHomesPerPlayer = 1;

    // 自定义消息
    private String teleportRequestSentMessage = "§aTeleport request sent to %s";
    /**
     * These are String.format templates. The sent and received messages take one %s (a player
     * name), and the cooldown message takes one %d filled with a long count of remaining seconds.
     */
    private String teleportRequestReceivedMessage = "§e%s wants to teleport to you";
    private String teleportCooldownMessage = "§cTeleport cooldown: %d seconds remaining";
    private String homeSetMessage = "§aHome location set";
    private String homeNotSetMessage = "§cHome not set";

    public boolean isEnableNightVision() {
        return enableNightVision;
    }

    public boolean isEnableOnePlayerSleep() {
        return enableOnePlayerSleep;
    }

    public boolean isEnableTeleportCommands() {
        return enableTeleportCommands;
    }

    public boolean isEnableHomeCommand() {
        return enableHomeCommand;
    }

    public boolean isEnableBackCommand() {
        return enableBackCommand;
    }

    public boolean isEnableTpaCommand() {
        return enableTpaCommand;
    }

    public int getNightVisionReapplyThreshold() {
        return nightVisionReapplyThreshold;
    }

    public int getNightVisionDuration() {
        return nightVisionDuration;
    }

    public boolean isHideNightVisionParticles() {
        return hideNightVisionParticles;
    }

    public int getTeleportCooldown() {
        return teleportCooldown;
    }

    public int getTeleportRequestTimeout() {
        return teleportRequestTimeout;
    }

    public boolean isAllowCrossDimensionTeleport() {
        return allowCrossDimensionTeleport;
    }

    public int getMaxHomesPerPlayer() {
        return maxHomesPerPlayer;
    }

    public String getTeleportRequestSentMessage() {
        return teleportRequestSentMessage;
    }

    public String getTeleportRequestReceivedMessage() {
        return teleportRequestReceivedMessage;
    }

    public String getTeleportCooldownMessage() {
        return teleportCooldownMessage;
    }

    public String getHomeSetMessage() {
        return homeSetMessage;
    }

    public String getHomeNotSetMessage() {
        return homeNotSetMessage;
    }

    /**
     * The first call loads or creates the file. Every later call returns that same object without
     * touching the disk.
     */
    public static TeleVisionConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = loadConfig();
        }
        return INSTANCE;
    }

    /**
     * Resolves the file path fresh on each call and creates a new Gson with pretty printing, so
     * the written JSON is indented and easy to edit by hand.
     */
    private static TeleVisionConfig loadConfig() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        File configFile = configDir.resolve(CONFIG_FILE).toFile();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // A missing file is created from a fresh default object. If that write fails, only an
        // error line is printed and the defaults are still returned.
        if (!configFile.exists()) {
            TeleVisionConfig defaultConfig = new TeleVisionConfig();
            try (Writer writer = new FileWriter(configFile)) {
                gson.toJson(defaultConfig, writer);
            } catch (IOException e) {
                System.err.println("Failed to create default config file: " + e.getMessage());
            }
            return defaultConfig;
        }

        // Unreadable or malformed files fall back to defaults in memory. The file on disk is left
        // untouched, so a broken file stays broken.
        try (Reader reader = new FileReader(configFile)) {
            TeleVisionConfig loaded = gson.fromJson(reader, TeleVisionConfig.class);
            // 空文件时 Gson 返回 null
            return loaded != null ? loaded : new TeleVisionConfig();
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load config file: " + e.getMessage());
            return new TeleVisionConfig();
        }
    }

    /**
     * Overwrites the whole file with the current field values, using the same path and pretty
     * printing as loadConfig. A write failure is printed and not thrown.
     */
    public void save() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        File configFile = configDir.resolve(CONFIG_FILE).toFile();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        try (Writer writer = new FileWriter(configFile)) {
            gson.toJson(this, writer);
        } catch (IOException e) {
            System.err.println("Failed to save config file: " + e.getMessage());
        }
    }
}
