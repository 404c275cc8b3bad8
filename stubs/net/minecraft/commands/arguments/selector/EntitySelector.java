// Stand-in for Minecraft's EntitySelector: @a, @s or a player name, resolved against online players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    private EntitySelector(String text) {
        this.text = text;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        // Only @a and @s are accepted here, while the game also takes @p, @r, @e, bracketed
        // arguments and UUIDs.
        if (text.startsWith("@") && !text.equals("@a") && !text.equals("@s")) {
            throw new CommandSyntaxException("Unknown selector type '" + text + "'");
        }
        return new EntitySelector(text);
    }

    public boolean isSelector() {
        return text.startsWith("@");
    }

    public String getText() {
        return text;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        if (text.equals("@a")) return List.copyOf(online);
        if (text.equals("@s")) return source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
        ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(text);
        return player == null ? List.of() : List.of(player);
    }
}
