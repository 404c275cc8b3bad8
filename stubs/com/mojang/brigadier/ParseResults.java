// Stand-in for Brigadier's ParseResults: how far a line parsed, and why it stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final Command<S> command;
    private final CommandSyntaxException error;

    public ParseResults(CommandContext<S> context, StringReader reader, Command<S> command, CommandSyntaxException error) {
        this.context = context;
        this.reader = reader;
        this.command = command;
        this.error = error;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    /** The command to run, or null when the line did not parse. */
    public Command<S> getCommand() {
        return command;
    }

    public CommandSyntaxException getError() {
        return error;
    }
}
