// Stand-in for Minecraft's PlayerList: online players, joining and leaving with their playerdata files.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.PlayerEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final Path playerData;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Path playerData) {
        this.server = server;
        this.playerData = playerData;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The player joins: their saved data is read back, then PLAYER_JOIN fires. */
    public ServerPlayer placeNewPlayer(GameProfile profile, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server.overworld(), profile, permissionLevel);
        Path file = file(player);
        if (Files.isRegularFile(file)) {
            try {
                player.load(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
            } catch (IOException e) {
                System.err.println("Could not read " + file + ": " + e.getMessage());
            }
        }
        players.add(player);
        server.getProfileCache().add(profile);
        System.out.println(profile.getName() + " joined the game");
        PlayerEvent.PLAYER_JOIN.fire(listener -> {
            listener.join(player);
            return EventResult.pass();
        });
        return player;
    }

    public void remove(ServerPlayer player) {
        // No PLAYER_QUIT event fires on leaving here, while Architectury fires it when Minecraft's
        // PlayerList removes a player.
        save(player);
        players.remove(player);
        System.out.println(player.getGameProfile().getName() + " left the game");
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    private void save(ServerPlayer player) {
        try {
            // The file is written in place here, while Minecraft writes a temporary file first and
            // keeps the previous one as a backup.
            NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), file(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file(ServerPlayer player) {
        return playerData.resolve(player.getUUID() + ".dat");
    }
}
