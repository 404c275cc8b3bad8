// Stand-in for Minecraft's Commands: the server's dispatcher, and running one typed command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Parses the line (no leading slash), posts NeoForge's CommandEvent, and runs it unless cancelled. */
    public void performCommand(CommandSourceStack source, String line) {
        ParseResults<CommandSourceStack> parse = dispatcher.parse(line, source);
        // Runs the parse made above even if a listener replaced the event's parse results, which
        // NeoForge would use.
        if (NeoForge.EVENT_BUS.post(new CommandEvent(parse)).isCanceled()) return;
        // Only syntax errors are caught; Minecraft catches any exception and reports a failed
        // command.
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
