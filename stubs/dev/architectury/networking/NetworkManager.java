// Stand-in for Architectury's NetworkManager: payloads cross between the server and the one attached client, through their codecs.
package dev.architectury.networking;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import dev.architectury.utils.Env;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<Side, Map<CustomPacketPayload.Type<?>, Receiver<?>>> RECEIVERS = Map.of(Side.S2C, new HashMap<>(), Side.C2S, new HashMap<>());
    /** The player whose client is attached to this server; payloads for other players have nowhere to go. */
    private static ServerPlayer clientPlayer;

    private NetworkManager() {
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public static class PacketContext {
        private final Env environment;
        private final Player player;

        PacketContext(Env environment, Player player) {
            this.environment = environment;
            this.player = player;
        }

        public Env getEnvironment() {
            return environment;
        }

        /** On the server, the sender; on the client, the client's own player. */
        public Player getPlayer() {
            return player;
        }

        public void queue(Runnable task) {
            // Runs the task at once on the calling thread, unlike Architectury, which hands it to
            // the game's main thread.
            task.run();
        }
    }

    private record Receiver<T>(StreamCodec<FriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<FriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        RECEIVERS.get(side).put(type, new Receiver<>(codec, receiver));
    }

    public static void setClientPlayer(ServerPlayer player) {
        clientPlayer = player;
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Payloads for any player but the attached one are dropped without an error, where
        // Architectury would send them over that player's connection.
        if (clientPlayer != null && player.getUUID().equals(clientPlayer.getUUID())) {
            deliver(Side.S2C, payload, new PacketContext(Env.CLIENT, player));
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(Side.C2S, payload, new PacketContext(Env.SERVER, clientPlayer));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Side side, CustomPacketPayload payload, PacketContext context) {
        Receiver<T> receiver = (Receiver<T>) RECEIVERS.get(side).get(payload.type());
        if (receiver == null) throw new IllegalStateException("No " + side + " receiver for " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        receiver.codec().encode(buf, (T) payload);
        receiver.receiver().receive(receiver.codec().decode(buf), context);
    }
}
