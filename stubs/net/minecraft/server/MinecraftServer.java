// Stand-in for the Minecraft server: ticks, the three dimensions, players and the world folder.
package net.minecraft.server;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.TickEvent;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameProfileCache profileCache;
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(worldFolder.resolve("data"))));
        for (ResourceKey<Level> key : java.util.List.of(Level.NETHER, Level.END)) {
            Path folder = worldFolder.resolve("dimensions/minecraft").resolve(key.location().getPath()).resolve("data");
            levels.put(key, new ServerLevel(this, key, new DimensionDataStorage(folder)));
        }
        this.profileCache = new GameProfileCache(worldFolder.resolve("usercache.txt"));
        this.playerList = new PlayerList(this, worldFolder.resolve("playerdata"));
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick; Architectury's SERVER_POST listeners run at its end. */
    public void tickServer() {
        // Here a tick only counts up and fires SERVER_POST, and no level, entity or player is
        // ticked as in Minecraft.
        tickCount++;
        TickEvent.SERVER_POST.fire(listener -> {
            listener.tick(this);
            return EventResult.pass();
        });
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    /** Writes saved data, online players and the profile cache, as a stop does. */
    public void saveEverything() {
        // Unlike Minecraft's saveEverything, no chunks or level data are written here: only saved
        // data, online players and the profile cache.
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
        playerList.saveAll();
        profileCache.save();
    }
}
