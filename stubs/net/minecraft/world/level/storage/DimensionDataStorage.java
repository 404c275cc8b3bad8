// Stand-in for Minecraft's DimensionDataStorage: reads each saved data file once, writes the dirty ones.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        return (T) cache.computeIfAbsent(id, key -> {
            Path file = dataFolder.resolve(key + ".dat");
            if (Files.isRegularFile(file)) {
                try {
                    // This stub passes null registries and ignores the factory's data fixer type,
                    // unlike Minecraft, which passes registries and upgrades old saved data.
                    return factory.deserializer().apply(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("data"), null);
                } catch (IOException e) {
                    System.err.println("Could not read " + file + ": " + e.getMessage());
                }
            }
            return factory.constructor().get();
        });
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), null));
            try {
                NbtIo.writeCompressed(root, dataFolder.resolve(id + ".dat"));
            } catch (IOException e) {
                // A failed write throws here and skips the remaining files, where Minecraft only
                // logs it.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
