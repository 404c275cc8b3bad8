// Stand-in for ManasCore's CommandArgumentRegistrationEvent: where mods give handlers for their own argument annotations.
package io.github.manasmods.manascore.command.api;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.Event;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;

@FunctionalInterface
public interface CommandArgumentRegistrationEvent {
    Event<CommandArgumentRegistrationEvent> EVENT = new Event<>();

    void register(CommandRegistry.ArgumentRegistry registry, CommandDispatcher<CommandSourceStack> dispatcher, HolderLookup.Provider context);
}
