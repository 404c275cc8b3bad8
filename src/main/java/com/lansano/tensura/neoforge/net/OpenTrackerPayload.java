/*
 * Carries a title and a list of text lines from server to client, and TumNet.sendTracker builds
 * those lines from tracker log entries. The wire form is the title string, a line count, then each
 * line, read back in that order by the buffer constructor and readLines. handle ignores the
 * payload outside the client environment and otherwise queues it for ClientAccess.
 */
package com.lansano.tensura.neoforge.net;

import com.lansano.tensura.TensuraUtilities;
import com.lansano.tensura.neoforge.client.ClientAccess;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to client: a title and the tracker lines for one target. */
public record OpenTrackerPayload(String title, List<String> lines) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<OpenTrackerPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TensuraUtilities.MOD_ID, "open_tracker"));

    public static final StreamCodec<FriendlyByteBuf, OpenTrackerPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.encode(buf),
            buf -> new OpenTrackerPayload(buf)
    );

    /**
     * The title is read before the lines because encode writes it first; an empty line list
     * round-trips as a count of 0.
     */
    public OpenTrackerPayload(FriendlyByteBuf buf) {
        this(buf.readUtf(), readLines(buf));
    }

    private static List<String> readLines(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        List<String> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(buf.readUtf());
        }
        return list;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(this.title);
        buf.writeVarInt(this.lines.size());
        for (String line : this.lines) {
            buf.writeUtf(line);
        }
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() != Env.CLIENT) {
            return;
        }
        // Runs later on the client game thread, not inside the network handler.
        context.queue(() -> ClientAccess.openTracker(this));
    }

    @Override
    public CustomPacketPayload.Type<OpenTrackerPayload> type() {
        return TYPE;
    }
}
