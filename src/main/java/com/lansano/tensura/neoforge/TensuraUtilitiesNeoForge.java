/*
 * Acts as the mod's entrypoint constructor. It runs the shared TensuraUtilities.init() first, then
 * calls a fixed sequence of static register methods: networking, argument types, the command class
 * through CommandRegistry, and the remaining feature hooks. Keybind setup runs last, and only when
 * Platform reports a client environment.
 */
package com.lansano.tensura.neoforge;

import com.lansano.tensura.TensuraUtilities;
import com.lansano.tensura.neoforge.client.TumKeybinds;
import com.lansano.tensura.neoforge.combat.CombatCommandBlocker;
import com.lansano.tensura.neoforge.combat.CombatTracker;
import com.lansano.tensura.neoforge.command.TumArgs;
import com.lansano.tensura.neoforge.command.TumCommand;
import com.lansano.tensura.neoforge.epcap.EpCapEnforcer;
import com.lansano.tensura.neoforge.magicule.MagiculeTracker;
import com.lansano.tensura.neoforge.mastery.MasteryScaler;
import com.lansano.tensura.neoforge.net.TumNet;
import com.lansano.tensura.neoforge.rules.TumRules;
import com.lansano.tensura.neoforge.tracker.TumTracker;

import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import io.github.manasmods.manascore.command.api.CommandRegistry;

import net.neoforged.fml.common.Mod;

/**
 * NeoForge entrypoint. Shared init lives in TensuraUtilities.init().
 */
@Mod(TensuraUtilities.MOD_ID)
public final class TensuraUtilitiesNeoForge {
    public TensuraUtilitiesNeoForge() {
        // Runs before every platform registration, matching the contract documented on init().
        TensuraUtilities.init();
        TumNet.register();
        TumArgs.register();
        // The argument types are registered on the line above, before the command class is handed
        // over.
        CommandRegistry.registerCommand(TumCommand.class);
        EpCapEnforcer.register();
        TumRules.register();
        TumTracker.register();
        MasteryScaler.register();
        MagiculeTracker.register();
        CombatTracker.register();
        CombatCommandBlocker.register();
        // Keybinds are client-only.
        if (Platform.getEnvironment() == Env.CLIENT) {
            TumKeybinds.init();
        }
    }
}
