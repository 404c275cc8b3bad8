// Stand-in for Brigadier's CommandDispatcher: parses a line down the node tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);
    /** The error that got furthest along the line while parsing. */
    private CommandSyntaxException furthestError;
    private int furthestAt;

    /**
     * Returns nothing here, unlike Brigadier, whose register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public synchronized ParseResults<S> parse(String line, S source) {
        StringReader reader = new StringReader(line);
        CommandContext<S> context = new CommandContext<>(source);
        furthestError = new CommandSyntaxException("Unknown or incomplete command");
        furthestAt = -1;
        Command<S> command = parseChildren(root, reader, context);
        // Unlike Brigadier, whose parse results keep an exception for each node that failed, this
        // stub keeps only the single error reached furthest along the line.
        return new ParseResults<>(context, reader, command, command == null ? furthestError : null);
    }

    /** Tries each usable child in turn, going back when a branch does not lead to a command. */
    private Command<S> parseChildren(CommandNode<S> node, StringReader reader, CommandContext<S> context) {
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            int start = reader.getCursor();
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, found '" + reader.readUnquotedString() + "'");
                }
                context.getNodes().add(new ParsedCommandNode<>(child));
                if (!child.isLiteral()) context.getArguments().put(child.getName(), value);
                Command<S> found = null;
                if (!reader.canRead()) {
                    found = child.getCommand();
                    if (found == null) fail(new CommandSyntaxException("Unknown or incomplete command"), reader.getCursor());
                } else {
                    reader.skip();
                    found = parseChildren(child, reader, context);
                }
                if (found != null) return found;
                context.getNodes().remove(context.getNodes().size() - 1);
                context.getArguments().remove(child.getName());
            } catch (CommandSyntaxException e) {
                // an argument that does not read tells more than a word that matched no literal
                fail(e, child.isLiteral() ? start - 1 : start);
            }
            reader.setCursor(start);
        }
        return null;
    }

    private void fail(CommandSyntaxException error, int at) {
        if (at > furthestAt) {
            furthestAt = at;
            furthestError = error;
        }
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getCommand() == null) throw parse.getError();
        return parse.getCommand().run(parse.getContext());
    }
}
