// Stand-in for Minecraft's GameProfileArgument: a name or selector, to profiles of online players or the profile cache.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public final class GameProfileArgument {
    private GameProfileArgument() {
    }

    public static ArgumentType<EntitySelector> gameProfile() {
        return EntitySelector::parse;
    }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        EntitySelector selector = context.getArgument(name, EntitySelector.class);
        CommandSourceStack source = context.getSource();
        List<GameProfile> online = selector.findPlayers(source).stream().map(ServerPlayer::getGameProfile).toList();
        // A plain name tries online players before the profile cache, while the game looks a plain
        // name up in the cache alone.
        if (!online.isEmpty() || selector.isSelector()) {
            if (online.isEmpty()) throw new CommandSyntaxException("No player was found");
            return online;
        }
        return source.getServer().getProfileCache().get(selector.getText()).map(List::of)
                .orElseThrow(() -> new CommandSyntaxException("Unknown player"));
    }
}
