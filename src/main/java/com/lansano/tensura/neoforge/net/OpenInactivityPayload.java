/*
 * Carries an inactivity report from server to client as a list of rows, each with a player's UUID,
 * name, inactivity value, online flag and unique skill ids. encode writes a row count and then
 * each row's fields, and readRows reads them back in that same order, so the two must change
 * together. STREAM_CODEC ties both to TYPE. handle acts only in the client environment and queues
 * the hand-off to ClientAccess.
 */
package com.lansano.tensura.neoforge.net;

import com.lansano.tensura.TensuraUtilities;
import com.lansano.tensura.neoforge.client.ClientAccess;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to client: the inactivity report with each player's unique-skill list. */
public record OpenInactivityPayload(List<Row> rows) implements CustomPacketPayload {

    /**
     * inactivity is a long, and TumNet fills it from the entry's inactivityMillis.
     */
    public record Row(UUID uuid, String name, long inactivity, boolean online, List<String> uniques) {
    }

    public static final CustomPacketPayload.Type<OpenInactivityPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TensuraUtilities.MOD_ID, "open_inactivity"));

    public static final StreamCodec<FriendlyByteBuf, OpenInactivityPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.encode(buf),
            buf -> new OpenInactivityPayload(buf)
    );

    public OpenInactivityPayload(FriendlyByteBuf buf) {
        this(readRows(buf));
    }

    /**
     * Each list is sized up front from the count just read, so an empty report reads as a count of
     * 0 and yields no rows.
     */
    private static List<Row> readRows(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        List<Row> rows = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            UUID uuid = buf.readUUID();
            String name = buf.readUtf();
            long inactivity = buf.readLong();
            boolean online = buf.readBoolean();
            // The unique ids are length-prefixed like the rows, nesting one counted list inside
            // each row.
            int uniqueCount = buf.readVarInt();
            List<String> uniques = new ArrayList<>(uniqueCount);
            for (int u = 0; u < uniqueCount; u++) {
                uniques.add(buf.readUtf());
            }
            rows.add(new Row(uuid, name, inactivity, online, uniques));
        }
        return rows;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(this.rows.size());
        for (Row row : this.rows) {
            buf.writeUUID(row.uuid());
            buf.writeUtf(row.name());
            buf.writeLong(row.inactivity());
            buf.writeBoolean(row.online());
            buf.writeVarInt(row.uniques().size());
            for (String unique : row.uniques()) {
                buf.writeUtf(unique);
            }
        }
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() != Env.CLIENT) {
            return;
        }
        // Queued so ClientAccess is called on the client game thread rather than inside the
        // network handler.
        context.queue(() -> ClientAccess.openInactivity(this));
    }

    @Override
    public CustomPacketPayload.Type<OpenInactivityPayload> type() {
        return TYPE;
    }
}
