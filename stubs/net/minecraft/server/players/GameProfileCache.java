// Stand-in for Minecraft's GameProfileCache: every player ever seen, kept as "uuid name" lines.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Profiles are kept as plain "uuid name" text lines with no expiry here, whereas Minecraft's cache
 * is a JSON file whose entries carry expiry dates.
 */
public class GameProfileCache {
    private final Path file;
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        if (!Files.isRegularFile(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                String[] parts = line.split(" ", 2);
                if (parts.length == 2) add(new GameProfile(UUID.fromString(parts[0]), parts[1]));
            }
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("Could not read " + file + ": " + e.getMessage());
        }
    }

    public void add(GameProfile profile) {
        byId.put(profile.getId(), profile);
    }

    public Optional<GameProfile> get(UUID id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<GameProfile> get(String name) {
        return byId.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        byId.values().forEach(p -> lines.add(p.getId() + " " + p.getName()));
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
