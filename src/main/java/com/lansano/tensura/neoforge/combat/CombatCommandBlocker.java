/*
 * Cancels a server command event when the sender is a server player, combat is enabled,
 * CombatTracker still holds an unexpired timer for them, and the command's root literal is
 * forbidden in TumData. The player is then told which command was refused. register must run for
 * onCommand to receive events, and each check returns early so later lookups happen only if
 * earlier ones pass.
 */
package com.lansano.tensura.neoforge.combat;

import com.lansano.tensura.neoforge.data.TumData;
import com.mojang.brigadier.context.ParsedCommandNode;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;

/**
 * Blocks forbidden commands (see {@link TumData#isCommandForbidden}) for any player tagged as being
 * in combat (see {@link CombatTracker}). Does nothing while the combat feature is disabled.
 */
public final class CombatCommandBlocker {

    private CombatCommandBlocker() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(CombatCommandBlocker::onCommand);
    }

    private static void onCommand(CommandEvent event) {
        CommandSourceStack source = event.getParseResults().getContext().getSource();
        // Sources with no server player entity, such as the console, are never blocked.
        if (!(source.getEntity() instanceof ServerPlayer player)) return;

        MinecraftServer server = player.getServer();
        if (server == null) return;

        TumData data = TumData.get(server);
        if (!data.isCombatEnabled()) return;
        // Besides answering, isInCombat removes the player's timer once it has expired.
        if (!CombatTracker.isInCombat(server, player.getUUID())) return;

        // The first parsed node is the command's root literal.
        List<ParsedCommandNode<CommandSourceStack>> nodes = event.getParseResults().getContext().getNodes();
        if (nodes.isEmpty()) return;
        // For "/tp a b" the first node is the literal "tp", so root is "tp" regardless of
        // arguments.
        String root = nodes.get(0).getNode().getName();
        if (!data.isCommandForbidden(root)) return;

        // Cancelling stops the command from executing; the false flag below sends the message to
        // chat rather than the action bar.
        event.setCanceled(true);
        player.displayClientMessage(
                Component.literal("Can't use /" + root + " while in combat").withStyle(ChatFormatting.RED),
                false);
    }
}
