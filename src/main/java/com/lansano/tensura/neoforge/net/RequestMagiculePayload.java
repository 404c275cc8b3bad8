/*
 * Lets a client ask for its own magicule report. The payload has no fields, so encode writes
 * nothing and the buffer constructor reads nothing. On the server, handle queues a task that calls
 * MagiculeReport.build for the sending player and sends the result back to that player only.
 */
package com.lansano.tensura.neoforge.net;

import com.lansano.tensura.TensuraUtilities;
import com.lansano.tensura.neoforge.magicule.MagiculeReport;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Client to server: request a magicule report for the sender. */
public record RequestMagiculePayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestMagiculePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TensuraUtilities.MOD_ID, "request_magicule"));

    public static final StreamCodec<FriendlyByteBuf, RequestMagiculePayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.encode(buf),
            buf -> new RequestMagiculePayload(buf)
    );

    public RequestMagiculePayload(FriendlyByteBuf buf) {
        this();
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(NetworkManager.PacketContext context) {
        // Ignored in the client environment, so only a server acts on the request.
        if (context.getEnvironment() != Env.SERVER) {
            return;
        }
        context.queue(() -> {
            // The report always concerns the sender, since the payload carries no way to name
            // another player.
            if (context.getPlayer() instanceof ServerPlayer player) {
                NetworkManager.sendToPlayer(player, MagiculeReport.build(player));
            }
        });
    }

    @Override
    public CustomPacketPayload.Type<RequestMagiculePayload> type() {
        return TYPE;
    }
}
