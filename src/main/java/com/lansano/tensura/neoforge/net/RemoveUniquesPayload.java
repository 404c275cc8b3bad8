/*
 * Asks the server to strip unique skills from the player with UUID target. A null skill means all
 * of them, through UniqueRemoval.removeAllByUuid; otherwise only that one is removed, through
 * removeOne. The skill travels as a string, with null written as an empty string. handle does its
 * checks inside the queued task, and does nothing unless the sender is a ServerPlayer with
 * permission level 2.
 */
package com.lansano.tensura.neoforge.net;

import com.lansano.tensura.TensuraUtilities;
import com.lansano.tensura.neoforge.inactivity.UniqueRemoval;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Client to server: remove one unique skill, or every unique, from one player. */
public record RemoveUniquesPayload(UUID target, ResourceLocation skill) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RemoveUniquesPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TensuraUtilities.MOD_ID, "remove_uniques"));

    public static final StreamCodec<FriendlyByteBuf, RemoveUniquesPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.encode(buf),
            buf -> new RemoveUniquesPayload(buf)
    );

    public RemoveUniquesPayload(FriendlyByteBuf buf) {
        this(buf.readUUID(), readSkill(buf));
    }

    private static ResourceLocation readSkill(FriendlyByteBuf buf) {
        String id = buf.readUtf();
        // An empty string reads back as null, so the remove-all case survives the round trip.
        return id.isEmpty() ? null : ResourceLocation.tryParse(id);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeUUID(this.target);
        buf.writeUtf(this.skill == null ? "" : this.skill.toString());
    }

    public void handle(NetworkManager.PacketContext context) {
        // There is no environment check here, so a context whose player is not a ServerPlayer
        // simply ends at the permission test.
        context.queue(() -> {
            // Only operators (permission level 2, as for /tum) may change another player or a setting.
            if (!(context.getPlayer() instanceof ServerPlayer player) || !player.hasPermissions(2)) {
                return;
            }
            MinecraftServer server = player.getServer();
            if (server == null) {
                return;
            }
            // A null skill selects the remove-all branch, and any other value removes just that
            // skill.
            if (this.skill == null) {
                UniqueRemoval.removeAllByUuid(server, this.target);
            } else {
                UniqueRemoval.removeOne(server, this.target, this.skill);
            }
        });
    }

    @Override
    public CustomPacketPayload.Type<RemoveUniquesPayload> type() {
        return TYPE;
    }
}
