/*
 * Registers each of the seven payloads with its type, codec and handler, as server to client or
 * client to server according to direction, and builds the two server-side reports. sendTracker
 * turns the tracker log entries for one target into timestamped lines and sends them, with a
 * title, to the requesting admin. sendInactivity keeps the scan result in its order and caps it at
 * MAX_ROWS entries. It loads uniques only for the entries kept and sends the rows to the admin.
 */
package com.lansano.tensura.neoforge.net;

import com.lansano.tensura.neoforge.data.TrackerLog;
import com.lansano.tensura.neoforge.inactivity.InactivityEntry;
import com.lansano.tensura.neoforge.inactivity.PlayerScan;

import dev.architectury.networking.NetworkManager;

import io.github.manasmods.manascore.network.api.util.NetworkUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Registers the payloads and the server side payload senders. */
@SuppressWarnings("Convert2MethodRef")
public final class TumNet {

    /**
     * Shows day and month, then hours, minutes and seconds; the year is not shown.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd.MM HH:mm:ss");
    /**
     * Times are shown in the server machine's default zone, not the viewer's.
     */
    private static final ZoneId ZONE = ZoneId.systemDefault();
    /**
     * Caps the rows in each inactivity report: 350 scanned entries send only the first 200.
     */
    private static final int MAX_ROWS = 200;

    private TumNet() {
    }

    public static void register() {
        // Registration only binds handlers; each payload's handle still checks its own environment
        // or sender.
        NetworkUtils.registerS2CPayload(OpenTrackerPayload.TYPE, OpenTrackerPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        NetworkUtils.registerS2CPayload(OpenInactivityPayload.TYPE, OpenInactivityPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        NetworkUtils.registerC2SPayload(RemoveUniquesPayload.TYPE, RemoveUniquesPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        NetworkUtils.registerC2SPayload(RequestMagiculePayload.TYPE, RequestMagiculePayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        NetworkUtils.registerS2CPayload(OpenMagiculePayload.TYPE, OpenMagiculePayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        NetworkUtils.registerC2SPayload(SetEpGainPayload.TYPE, SetEpGainPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        NetworkUtils.registerC2SPayload(SetMasteryPayload.TYPE, SetMasteryPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
    }

    public static void sendTracker(ServerPlayer admin, UUID target, String name) {
        List<String> lines = new ArrayList<>();
        for (TrackerLog.Entry entry : TrackerLog.get(admin.getServer()).getEntries(target)) {
            // Each line is the formatted entry time, a space, then the entry text.
            lines.add(TIME.format(Instant.ofEpochMilli(entry.time()).atZone(ZONE)) + " " + entry.text());
        }
        NetworkManager.sendToPlayer(admin, new OpenTrackerPayload(name, lines));
    }

    public static void sendInactivity(ServerPlayer admin) {
        MinecraftServer server = admin.getServer();
        List<InactivityEntry> entries = PlayerScan.scan(server);
        List<OpenInactivityPayload.Row> rows = new ArrayList<>();
        int limit = Math.min(entries.size(), MAX_ROWS);
        for (int i = 0; i < limit; i++) {
            InactivityEntry entry = entries.get(i);
            // Uniques are loaded here for each kept entry, after the cap, so entries past 200 are
            // never loaded.
            PlayerScan.loadUniques(server, entry);
            List<String> uniques = new ArrayList<>();
            entry.uniques.forEach(id -> uniques.add(id.toString()));
            rows.add(new OpenInactivityPayload.Row(entry.uuid, entry.name(), entry.inactivityMillis,
                    entry.online, uniques));
        }
        NetworkManager.sendToPlayer(admin, new OpenInactivityPayload(rows));
    }
}
