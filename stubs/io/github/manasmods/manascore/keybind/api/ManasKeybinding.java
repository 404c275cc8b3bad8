// Stand-in for ManasCore's ManasKeybinding: a named client key and what pressing it does.
package io.github.manasmods.manascore.keybind.api;

public class ManasKeybinding {
    private final String name;
    private final Runnable action;

    public ManasKeybinding(String name, KeybindingCategory category, Runnable action) {
        this.name = name;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void press() {
        action.run();
    }
}
