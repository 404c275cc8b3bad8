/*
 * Declares one MANAS keybinding in a category named by the mod id; pressing it sends a
 * RequestMagiculePayload to the server. init registers it with KeybindingManager and is called
 * only from the entrypoint's client branch.
 */
package com.lansano.tensura.neoforge.client;

import com.lansano.tensura.TensuraUtilities;
import com.lansano.tensura.neoforge.net.RequestMagiculePayload;

import dev.architectury.networking.NetworkManager;

import io.github.manasmods.manascore.keybind.api.KeybindingCategory;
import io.github.manasmods.manascore.keybind.api.KeybindingManager;
import io.github.manasmods.manascore.keybind.api.ManasKeybinding;

/** Client keybinds, registered on the MANAS KeybindingManager. */
public final class TumKeybinds {
    private static final KeybindingCategory CATEGORY =
            KeybindingCategory.of(TensuraUtilities.MOD_ID);

    // Requests the personal magicule overview from the server.
    public static final ManasKeybinding MAGICULE =
            new ManasKeybinding("tensura_utilities_manager.keybinding.magicule", CATEGORY,
                    () -> NetworkManager.sendToServer(new RequestMagiculePayload()));

    private TumKeybinds() {}

    /**
     * Registers the single static binding created when the class loads.
     */
    public static void init() {
        KeybindingManager.register(MAGICULE);
    }
}
