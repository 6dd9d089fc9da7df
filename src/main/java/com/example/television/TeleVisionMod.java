/*
 * Adds server-side features controlled by TeleVisionConfig: an effect reapplied on every tick, a
 * time skip on every tick in which someone sleeps, and the sethome, home, back, tpa, tpaccept and
 * tpdeny commands. onInitialize loads the config into a static field, registers both tick
 * handlers, then registers the commands; when teleport commands are disabled, no commands are
 * registered at all. Command state lives only in static HashMaps keyed by player UUID, so homes,
 * back points, cooldown stamps and pending requests are lost on restart. home, back and an
 * accepted tpa share one cooldown through lastTeleportTimes, and home and tpaccept record a back
 * point before moving the player.
 */
package com.example.television;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class TeleVisionMod implements ModInitializer {
    // 存储玩家的家位置
    private static final Map<UUID, class_2338> homes = new HashMap<>();
    // 存储玩家的家所在的世界
    private static final Map<UUID, class_3218> homeWorlds = new HashMap<>();
    // 存储玩家上次返回点位置
    private static final Map<UUID, class_2338> lastLocations = new HashMap<>();
    // 存储玩家上次返回点所在的世界
    private static final Map<UUID, class_3218> lastWorlds = new HashMap<>();
    // 存储玩家上次传送时间
    private static final Map<UUID, Long> lastTeleportTimes = new HashMap<>();

    // 存储待处理的传送请求
    private static final Map<UUID, TeleportRequest> pendingRequests = new HashMap<>();

    // 配置实例
    private static TeleVisionConfig config;

    /**
     * Keeps the two player objects as they were when the request was sent. The timeout callback
     * compares this object by identity and reads the accepted flag before expiring it.
     */
    private static class TeleportRequest {
        private final class_3222 requester;
        private final class_3222 target;
        private final Instant requestTime;
        private boolean accepted;

        public TeleportRequest(class_3222 requester, class_3222 target) {
            this.requester = requester;
            this.target = target;
            this.requestTime = Instant.now();
            this.accepted = false;
        }

        public class_3222 getRequester() {
            return requester;
        }

        public class_3222 getTarget() {
            return target;
        }

        public Instant getRequestTime() {
            return requestTime;
        }

        public boolean isAccepted() {
            return accepted;
        }

        public void setAccepted(boolean accepted) {
            this.accepted = accepted;
        }
    }

    /**
     * Reads the config once into the static field. All later flag checks, in the tick handlers and
     * in the command callback, go through that same object.
     */
    @Override
    public void onInitialize() {
        // 加载配置
        config = TeleVisionConfig.getInstance();

        // 注册夜视效果维持
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The flag is checked on every tick, not once at registration.
            if (!config.isEnableNightVision())
                return;

            for (class_3222 player : server.method_3760().method_14571()) {
                // Reapplies when the player lacks the effect, or when method_5584 on the current
                // instance falls below nightVisionReapplyThreshold (600 by default). The new
                // instance takes nightVisionDuration, amplifier 0, false, and the negated hide
                // flag, so the default hideNightVisionParticles=true passes false.
                if (!player.method_6059(class_1294.field_5925) ||
                        player.method_6112(class_1294.field_5925).method_5584() < config
                                .getNightVisionReapplyThreshold()) {
                    player.method_6092(new class_1293(
                            class_1294.field_5925,
                            config.getNightVisionDuration(),
                            0,
                            false,
                            !config.isHideNightVisionParticles()));
                }
            }
        });

        // 单人睡觉功能
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (!config.isEnableOnePlayerSleep())
                return;

            // One sleeping player anywhere on the player list is enough; the loop stops at the
            // first one found.
            boolean anyPlayerSleeping = false;
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player.method_6113()) {
                    anyPlayerSleeping = true;
                    break;
                }
            }

            if (anyPlayerSleeping) {
                // Advances the overworld time to the next morning, time of day 1000 of a day, on
                // every tick that someone sleeps, wherever that sleeper is. The day count is kept.
                // The sleeper is woken right after.
                long timeOfDay = server.method_30002().method_8532();
                // The result is the first value of the form 24000n+1000 strictly after the current
                // time. Worked: 13000 gives (36000)/24000 = 1, so 25000. 25000 gives 48000/24000 =
                // 2, so 49000, which means a time already at 1000 still moves a full day ahead.
                server.method_30002().method_29199((timeOfDay + 23000L) / 24000L * 24000L + 1000L);
                // Every sleeping player is handled in the same tick as the time change, not just
                // the first one found above.
                for (class_3222 player : server.method_3760().method_14571()) {
                    if (player.method_6113()) {
                        player.method_7358(true, true);
                    }
                }
            }
        });

        // 注册命令
        registerCommands();
    }

    /**
     * The master flag is read once, here. The per-command flags are read inside the callback, so
     * they apply when the dispatcher registers commands.
     */
    private void registerCommands() {
        if (!config.isEnableTeleportCommands())
            return;

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            if (config.isEnableHomeCommand()) {
                // 设置家的位置
                dispatcher.register(class_2170.method_9247("sethome")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_44023();
                            // Stores the player's current position and world, overwriting any
                            // earlier home. No cooldown or dimension check applies to setting a
                            // home.
                            homes.put(player.method_5667(), player.method_24515());
                            homeWorlds.put(player.method_5667(), (class_3218) player.method_37908());
                            player.method_43496(class_2561.method_43470(config.getHomeSetMessage()));
                            return 1;
                        }));

                // 传送到家
                dispatcher.register(class_2170.method_9247("home")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_44023();
                            // The cooldown is checked before the home lookup, so a player still in
                            // cooldown gets the cooldown message even if no home is set.
                            if (!checkTeleportCooldown(player)) {
                                return 0;
                            }

                            class_2338 home = homes.get(player.method_5667());
                            if (home != null) {
                                // Checked against the home's world, which the teleport goes into.
                                class_3218 homeWorld = homeWorlds.get(player.method_5667());
                                if (!checkDimensionTeleport(player, homeWorld)) {
                                    return 0;
                                }

                                // The back point is recorded only after every check passes, so a
                                // refused /home leaves the old back point in place.
                                saveLastLocation(player);
                                // Adds 0.5 to the stored integer x and z but keeps y as stored.
                                // The player's current yaw and pitch are kept.
                                player.method_14251(
                                        homeWorld, // serverWorld
                                        home.method_10263() + 0.5, // x
                                        home.method_10264(), // y
                                        home.method_10260() + 0.5, // z
                                        player.method_36454(), // yaw
                                        player.method_36455() // pitch
                                );
                                // Only a successful teleport starts the cooldown; refused attempts
                                // leave the stamp alone.
                                lastTeleportTimes.put(player.method_5667(), System.currentTimeMillis());
                                player.method_43496(class_2561.method_43470("§aTeleported to home"));
                                return 1;
                            } else {
                                player.method_43496(class_2561.method_43470(config.getHomeNotSetMessage()));
                                return 0;
                            }
                        }));
            }

            if (config.isEnableBackCommand()) {
                // 返回上次位置
                dispatcher.register(class_2170.method_9247("back")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_44023();
                            if (!checkTeleportCooldown(player)) {
                                return 0;
                            }

                            // No dimension check applies here, so back can return across worlds
                            // even when cross-dimension teleport is disabled.
                            class_2338 lastLoc = lastLocations.get(player.method_5667());
                            if (lastLoc != null) {
                                // The current position and world are captured before the teleport
                                // so they can become the new back point. Two /back calls therefore
                                // swap between the same two places: A to B, then B to A.
                                class_2338 currentPos = player.method_24515();
                                class_3218 currentWorld = (class_3218) player.method_37908();
                                player.method_14251(
                                        lastWorlds.get(player.method_5667()), // serverWorld
                                        lastLoc.method_10263() + 0.5, // x
                                        lastLoc.method_10264(), // y
                                        lastLoc.method_10260() + 0.5, // z
                                        player.method_36454(), // yaw
                                        player.method_36455() // pitch
                                );
                                // Writes the maps directly rather than calling saveLastLocation,
                                // because that would record the position after the teleport
                                // instead of before it.
                                lastLocations.put(player.method_5667(), currentPos);
                                lastWorlds.put(player.method_5667(), currentWorld);
                                lastTeleportTimes.put(player.method_5667(), System.currentTimeMillis());
                                player.method_43496(class_2561.method_43470("§aTeleported to previous location"));
                                return 1;
                            } else {
                                player.method_43496(class_2561.method_43470("§cNo previous location found"));
                                return 0;
                            }
                        }));
            }

            if (config.isEnableTpaCommand()) {
                // 传送请求
                dispatcher.register(class_2170.method_9247("tpa")
                        .then(class_2170.method_9244("target", StringArgumentType.word())
                                .executes(context -> {
                                    class_3222 requester = context.getSource().method_44023();
                                    String targetName = StringArgumentType.getString(context, "target");
                                    // The target is looked up by the typed name. A null result
                                    // means no online player matched, and it is handled just
                                    // below.
                                    class_3222 targetPlayer = context.getSource().method_9211().method_3760()
                                            .method_14566(targetName);

                                    if (targetPlayer == null) {
                                        requester.method_43496(class_2561.method_43470("§cPlayer not found"));
                                        return 0;
                                    }

                                    if (requester.method_5667().equals(targetPlayer.method_5667())) {
                                        requester.method_43496(class_2561.method_43470("§cYou cannot teleport to yourself"));
                                        return 0;
                                    }

                                    // A second request is refused while the first is still in the
                                    // map, whether the first is unanswered or just not yet
                                    // expired.
                                    if (pendingRequests.containsKey(requester.method_5667())) {
                                        requester.method_43496(class_2561.method_43470("§cYou already have a pending request"));
                                        return 0;
                                    }

                                    if (!checkTeleportCooldown(requester)) {
                                        return 0;
                                    }

                                    // The dimension is checked against the target's world when the
                                    // request is sent, and again when it is accepted, as either
                                    // player may move in between.
                                    if (!checkDimensionTeleport(requester, (class_3218) targetPlayer.method_37908())) {
                                        return 0;
                                    }

                                    TeleportRequest request = new TeleportRequest(requester, targetPlayer);
                                    // The request is stored before any message is sent, so the
                                    // buttons below always refer to a request that exists.
                                    pendingRequests.put(requester.method_5667(), request);

                                    requester.method_43496(class_2561
                                            .method_43470(String.format(config.getTeleportRequestSentMessage(), targetName)));

                                    // Each button holds a click action whose command text is
                                    // "/tpaccept " or "/tpdeny " plus the requester's profile
                                    // name, along with a hover line. tpaccept and tpdeny resolve
                                    // that name back to a player with method_14566.
                                    class_2561 acceptMessage = class_2561.method_43470("§a[Accept]")
                                            .method_10862(class_2583.field_24360.method_10958(
                                                    new class_2558(class_2558.class_2559.field_11750,
                                                            "/tpaccept " + requester.method_7334().getName()))
                                                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                                            class_2561.method_43470("Click to accept teleport request"))));

                                    class_2561 denyMessage = class_2561.method_43470(" §c[Deny]")
                                            .method_10862(class_2583.field_24360.method_10958(
                                                    new class_2558(class_2558.class_2559.field_11750,
                                                            "/tpdeny " + requester.method_7334().getName()))
                                                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                                            class_2561.method_43470("Click to deny teleport request"))));

                                    // Sends a single line to the target: the formatted template, a
                                    // space, then the accept and deny parts appended in that
                                    // order.
                                    targetPlayer.method_43496(class_2561
                                            .method_43470(String.format(config.getTeleportRequestReceivedMessage(),
                                                    requester.method_7334().getName()) + " ")
                                            .method_10852(acceptMessage)
                                            .method_10852(denyMessage));

                                    // Starts the timeout. When due, it runs on the server thread,
                                    // like the commands that read and remove requests.
                                    scheduleRequestTimeout(requester.method_5667(), request,
                                            context.getSource().method_9211());
                                    return 1;
                                })));

                // 接受传送请求
                dispatcher.register(class_2170.method_9247("tpaccept")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> {
                                    // Here the command sender is the target. The argument names
                                    // the requester whose request is being answered.
                                    class_3222 target = context.getSource().method_44023();
                                    String requesterName = StringArgumentType.getString(context, "player");
                                    class_3222 requester = context.getSource().method_9211().method_3760()
                                            .method_14566(requesterName);

                                    if (requester == null) {
                                        target.method_43496(class_2561.method_43470("§cPlayer not found"));
                                        return 0;
                                    }

                                    TeleportRequest request = pendingRequests.get(requester.method_5667());
                                    // A request is accepted only when its stored target has the
                                    // sender's UUID. Anyone else naming the same requester gets
                                    // "No pending teleport request".
                                    if (request != null && request.getTarget().method_5667().equals(target.method_5667())) {
                                        // The refusal goes to the target, who typed the command
                                        if (!checkDimensionTeleport(target, (class_3218) requester.method_37908())) {
                                            return 0;
                                        }
                                        saveLastLocation(requester);
                                        // The requester lands on the target's exact coordinates,
                                        // in the target's current world, with no half-unit offset;
                                        // the requester's own yaw and pitch are kept.
                                        requester.method_14251(
                                                (class_3218) target.method_37908(), // serverWorld
                                                target.method_23317(), // x
                                                target.method_23318(), // y
                                                target.method_23321(), // z
                                                requester.method_36454(), // yaw
                                                requester.method_36455() // pitch
                                        );
                                        // Only the requester's cooldown is stamped. The
                                        // requester's cooldown is checked when the request is
                                        // sent, not here.
                                        lastTeleportTimes.put(requester.method_5667(), System.currentTimeMillis());
                                        requester.method_43496(class_2561.method_43470("§aTeleport request accepted"));
                                        target.method_43496(class_2561.method_43470("§aTeleport request accepted"));
                                        // The request is removed after the teleport, so its timer
                                        // later finds a different entry or none and does nothing.
                                        pendingRequests.remove(requester.method_5667());
                                        return 1;
                                    } else {
                                        target.method_43496(class_2561.method_43470("§cNo pending teleport request"));
                                        return 0;
                                    }
                                })));

                // 拒绝传送请求
                dispatcher.register(class_2170.method_9247("tpdeny")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> {
                                    // Uses the same target match as tpaccept. Denying sets no
                                    // cooldown and records no back point.
                                    class_3222 target = context.getSource().method_44023();
                                    String requesterName = StringArgumentType.getString(context, "player");
                                    class_3222 requester = context.getSource().method_9211().method_3760()
                                            .method_14566(requesterName);

                                    if (requester == null) {
                                        target.method_43496(class_2561.method_43470("§cPlayer not found"));
                                        return 0;
                                    }

                                    TeleportRequest request = pendingRequests.get(requester.method_5667());
                                    // Only a request aimed at the sender can be denied. Removing
                                    // it frees the requester to send a new one at once.
                                    if (request != null && request.getTarget().method_5667().equals(target.method_5667())) {
                                        requester.method_43496(class_2561.method_43470("§cTeleport request denied"));
                                        target.method_43496(class_2561.method_43470("§cTeleport request denied"));
                                        pendingRequests.remove(requester.method_5667());
                                        return 1;
                                    } else {
                                        target.method_43496(class_2561.method_43470("§cNo pending teleport request"));
                                        return 0;
                                    }
                                })));
            }
        });

    }

    /**
     * Worked: with a 30-second cooldown, cooldownMillis is 30000. A call 12500 ms after the last
     * teleport sees 12500 < 30000 and reports (30000-12500)/1000 = 17 seconds; integer division
     * rounds down, so with under a second left it reports 0.
     */
    private boolean checkTeleportCooldown(class_3222 player) {
        // 如果传送命令被禁用，直接返回 false
        if (!config.isEnableTeleportCommands()) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long lastTeleportTime = lastTeleportTimes.getOrDefault(player.method_5667(), 0L);
        // The 1000L literal makes the multiplication long, so a large cooldown in seconds cannot
        // overflow int.
        long cooldownMillis = config.getTeleportCooldown() * 1000L;

        if (currentTime - lastTeleportTime < cooldownMillis) {
            long remainingSeconds = (cooldownMillis - (currentTime - lastTeleportTime)) / 1000L;
            player.method_43496(class_2561.method_43470(String.format(config.getTeleportCooldownMessage(), remainingSeconds)));
            return false;
        }

        return true;
    }

    /**
     * Compares method_27983 of the player's current world with that of targetWorld. The refusal
     * message goes to the player passed in, who may be the target when called from tpaccept.
     */
    private boolean checkDimensionTeleport(class_3222 player, class_3218 targetWorld) {
        if (!config.isAllowCrossDimensionTeleport() &&
                !player.method_37908().method_27983().equals(targetWorld.method_27983())) {
            player.method_43496(class_2561.method_43470("§cCross-dimension teleportation is disabled"));
            return false;
        }
        return true;
    }

    /**
     * The timeout length is read from the config when the request is sent. The server is passed as
     * the executor the delayed task is handed to.
     */
    private void scheduleRequestTimeout(UUID requesterId, TeleportRequest timedRequest, MinecraftServer server) {
        // 超时后移除未处理的请求并通知双方
        CompletableFuture.delayedExecutor(config.getTeleportRequestTimeout(), TimeUnit.SECONDS, server)
                .execute(() -> {
                    TeleportRequest request = pendingRequests.get(requesterId);
                    // Only the request this timer was started for expires. A newer one from the
                    // same requester is left to its own timer.
                    if (request == timedRequest && !request.isAccepted()) {
                        pendingRequests.remove(requesterId);
                        // Each side is told about the timeout only when it is non-null and
                        // method_5805 returns true. The other player's name is read from their
                        // profile in either case.
                        class_3222 requester = request.getRequester();
                        class_3222 target = request.getTarget();

                        if (requester != null && requester.method_5805()) {
                            requester.method_43496(class_2561.method_43470("§cTeleport request to " +
                                    target.method_7334().getName() + " has timed out"));
                        }
                        if (target != null && target.method_5805()) {
                            target.method_43496(class_2561.method_43470("§cTeleport request from " +
                                    requester.method_7334().getName() + " has timed out"));
                        }
                    }
                });
    }

    /**
     * Records the player's position and world together, so a later back finds a matching pair in
     * lastLocations and lastWorlds.
     */
    private void saveLastLocation(class_3222 player) {
        lastLocations.put(player.method_5667(), player.method_24515());
        lastWorlds.put(player.method_5667(), (class_3218) player.method_37908());
    }
}
