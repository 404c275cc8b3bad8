/*
 * Carries a magicule summary from server to client: four doubles for max, current, regeneration
 * per second and net per second, then a counted list of skills with id, magicule cost, aura cost
 * and toggle flag. The buffer constructor reads the doubles as constructor arguments, which Java
 * evaluates left to right, so they match the order encode writes them. Reordering either side
 * shifts every value. handle acts only in the client environment.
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

/** Server to client: magicule state plus per-skill costs. */
public record OpenMagiculePayload(double maxMagicule, double currentMagicule, double regenPerSecond,
        double netPerSecond, List<Skill> skills) implements CustomPacketPayload {

    /**
     * One skill row, whose fields go over the wire in the order declared here.
     */
    public record Skill(String id, double magiculeCost, double auraCost, boolean toggled) {
    }

    public static final CustomPacketPayload.Type<OpenMagiculePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TensuraUtilities.MOD_ID, "open_magicule"));

    public static final StreamCodec<FriendlyByteBuf, OpenMagiculePayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.encode(buf),
            buf -> new OpenMagiculePayload(buf)
    );

    public OpenMagiculePayload(FriendlyByteBuf buf) {
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), readSkills(buf));
    }

    private static List<Skill> readSkills(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        List<Skill> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The Skill arguments are read left to right, matching the id, magicule, aura, toggled
            // order that encode writes.
            list.add(new Skill(buf.readUtf(), buf.readDouble(), buf.readDouble(), buf.readBoolean()));
        }
        return list;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(this.maxMagicule);
        buf.writeDouble(this.currentMagicule);
        buf.writeDouble(this.regenPerSecond);
        buf.writeDouble(this.netPerSecond);
        buf.writeVarInt(this.skills.size());
        for (Skill skill : this.skills) {
            buf.writeUtf(skill.id());
            buf.writeDouble(skill.magiculeCost());
            buf.writeDouble(skill.auraCost());
            buf.writeBoolean(skill.toggled());
        }
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() != Env.CLIENT) {
            return;
        }
        // Deferred to the client game thread before ClientAccess is touched.
        context.queue(() -> ClientAccess.openMagicule(this));
    }

    @Override
    public CustomPacketPayload.Type<OpenMagiculePayload> type() {
        return TYPE;
    }
}
