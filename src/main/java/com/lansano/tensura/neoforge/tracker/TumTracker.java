package com.lansano.tensura.neoforge.tracker;

import com.lansano.tensura.neoforge.data.TrackerLog;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Records chat and commands of tracked players into {@link TrackerLog}, and marks
 * players with operator permissions as admins.
 */
public final class TumTracker {
    private TumTracker() {
    }

    public static void register() {
        // Both listeners go on the game event bus, so they run for every chat line and command.
        NeoForge.EVENT_BUS.addListener(TumTracker::onChat);
        NeoForge.EVENT_BUS.addListener(TumTracker::onCommand);
    }

    private static void onChat(ServerChatEvent event) {
        record(event.getPlayer(), event.getRawText());
    }

    private static void onCommand(CommandEvent event) {
        // Console and command-block sources have no player; record ignores them.
        CommandSourceStack source = event.getParseResults().getContext().getSource();
        // The slash is prepended so command entries stand apart from chat entries in the log.
        record(source.getPlayer(), "/" + event.getParseResults().getReader().getString());
    }

    private static void record(ServerPlayer player, String text) {
        // Empty or whitespace-only messages are not logged.
        if (player == null || text == null || text.isBlank()) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        TrackerLog log = TrackerLog.get(server);
        // Players with permission level 2 are marked as admins; only tracked
        // players' messages are logged.
        if (player.hasPermissions(2)) log.markAdmin(player.getUUID());
        // Admin marking happens before this check, so untracked operators are still marked.
        if (!log.isTracked(player.getUUID())) return;
        log.add(player.getUUID(), text);
    }
}
