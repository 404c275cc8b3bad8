/*
 * Lets an operator client set or clear an EP gain multiplier on the server at one of three scopes:
 * OVERALL, one dimension, or one player. The scope travels as its ordinal, followed by the value,
 * clear flag, player UUID and dimension id, all read back in that order by the buffer constructor.
 * On the server thread, handle checks permission level 2 and the value, then writes the change
 * into TumData. Clearing the overall scope stores 1.0 rather than removing anything.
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

/** Client to server: set or clear an EP gain multiplier. */
public record SetEpGainPayload(Scope scope, double value, boolean clear, UUID player,
        ResourceLocation dimension) implements CustomPacketPayload {

    /**
     * The wire form is the ordinal, so reordering these constants changes which scope an index
     * means.
     */
    public enum Scope {
        OVERALL,
        DIMENSION,
        PERSONAL
    }

    public static final CustomPacketPayload.Type<SetEpGainPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TensuraUtilities.MOD_ID, "set_ep_gain"));

    public static final StreamCodec<FriendlyByteBuf, SetEpGainPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.encode(buf),
            buf -> new SetEpGainPayload(buf)
    );

    public SetEpGainPayload(FriendlyByteBuf buf) {
        this(readScope(buf), buf.readDouble(), buf.readBoolean(), buf.readUUID(), readDimension(buf));
    }

    private static Scope readScope(FriendlyByteBuf buf) {
        int index = buf.readVarInt();
        Scope[] values = Scope.values();
        // An index outside the range, such as 5 or -1, falls back to OVERALL instead of throwing.
        return index >= 0 && index < values.length ? values[index] : Scope.OVERALL;
    }

    private static ResourceLocation readDimension(FriendlyByteBuf buf) {
        String id = buf.readUtf();
        return id.isEmpty() ? null : ResourceLocation.tryParse(id);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(this.scope.ordinal());
        buf.writeDouble(this.value);
        buf.writeBoolean(this.clear);
        buf.writeUUID(this.player == null ? new UUID(0L, 0L) : this.player);
        // A null dimension goes out as an empty string, which readDimension turns back into null.
        buf.writeUtf(this.dimension == null ? "" : this.dimension.toString());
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
                // On clear, OVERALL stores 1.0, which as a multiplier leaves gains unchanged.
                case OVERALL -> data.setEpGainMultiplier(this.clear ? 1.0 : this.value);
                case DIMENSION -> {
                    // A dimension request without a dimension id ends here with no change.
                    if (this.dimension == null) {
                        return;
                    }
                    if (this.clear) {
                        data.clearDimensionEpGain(this.dimension);
                    } else {
                        data.setDimensionEpGain(this.dimension, this.value);
                    }
                }
                case PERSONAL -> {
                    // A personal request without a player changes nothing.
                    if (this.player == null) {
                        return;
                    }
                    if (this.clear) {
                        data.clearPlayerEpGain(this.player);
                    } else {
                        data.setPlayerEpGain(this.player, this.value);
                    }
                }
            }
        });
    }

    @Override
    public CustomPacketPayload.Type<SetEpGainPayload> type() {
        return TYPE;
    }
}
