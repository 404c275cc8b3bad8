// Stand-in for ManasCore's KeybindingManager: the client's registered keybindings.
package io.github.manasmods.manascore.keybind.api;

import java.util.ArrayList;
import java.util.List;

public final class KeybindingManager {
    private static final List<ManasKeybinding> KEYBINDINGS = new ArrayList<>();

    private KeybindingManager() {
    }

    public static void register(ManasKeybinding... keybindings) {
        KEYBINDINGS.addAll(List.of(keybindings));
    }

    /** By full name, or by the last part of a dotted name. */
    public static ManasKeybinding get(String name) {
        return KEYBINDINGS.stream()
                .filter(k -> k.getName().equals(name) || k.getName().endsWith("." + name))
                .findFirst().orElse(null);
    }
}
