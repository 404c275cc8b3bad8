/*
 * Lets an operator client set or clear a skill mastery multiplier, either world-wide or for one
 * player. encode writes the scope ordinal, value, clear flag and player UUID, and the buffer
 * constructor reads them back in the same order. On the server thread, handle checks permission
 * level 2 and the value, then calls the matching TumData setter or clear method. MasteryScaler
 * reads its mastery multipliers from the same TumData.
 */
package com.lansano.tensura.neoforge.net;

import com.lansano.tensura.TensuraUtilities;
import com.lansano.tensura.neoforge.data.TumData;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Client to server: set or clear a skill mastery multiplier. */
public record SetMasteryPayload(Scope scope, double value, boolean clear, UUID player)
        implements CustomPacketPayload {

    /**
     * There are only two scopes, so an ordinal of 2 or more from the wire reads as OVERALL.
     */
    public enum Scope {
        OVERALL,
        PERSONAL
    }

    public static final CustomPacketPayload.Type<SetMasteryPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TensuraUtilities.MOD_ID, "set_mastery"));

    public static final StreamCodec<FriendlyByteBuf, SetMasteryPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.encode(buf),
            buf -> new SetMasteryPayload(buf)
    );

    public SetMasteryPayload(FriendlyByteBuf buf) {
        this(readScope(buf), buf.readDouble(), buf.readBoolean(), buf.readUUID());
    }

    private static Scope readScope(FriendlyByteBuf buf) {
        int index = buf.readVarInt();
        Scope[] values = Scope.values();
        return index >= 0 && index < values.length ? values[index] : Scope.OVERALL;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(this.scope.ordinal());
        buf.writeDouble(this.value);
        buf.writeBoolean(this.clear);
        buf.writeUUID(this.player == null ? new UUID(0L, 0L) : this.player);
    }

    public void handle(NetworkManager.PacketContext context) {
        context.queue(() -> {
            // Only operators (permission level 2, as for /tum) may change another player or a setting.
            if (!(context.getPlayer() instanceof ServerPlayer player) || !player.hasPermissions(2)) {
                return;
            }
            MinecraftServer server = player.getServer();
            if (server == null) {
                return;
            }
            // Multipliers below 0 are refused, as /tum refuses them.
            if (!this.clear && !(this.value >= 0D)) {
                return;
            }
            TumData data = TumData.get(server);
            switch (this.scope) {
                // Clearing the overall multiplier stores 1.0, the value at which MasteryScaler
                // passes gains through unchanged.
                case OVERALL -> data.setMasteryMultiplier(this.clear ? 1.0 : this.value);
                case PERSONAL -> {
                    // A personal request without a player changes nothing.
                    if (this.player == null) {
                        return;
                    }
                    if (this.clear) {
                        data.clearPlayerMastery(this.player);
                    } else {
                        data.setPlayerMastery(this.player, this.value);
                    }
                }
            }
        });
    }

    @Override
    public CustomPacketPayload.Type<SetMasteryPayload> type() {
        return TYPE;
    }
}
