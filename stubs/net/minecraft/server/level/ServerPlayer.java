// Stand-in for Minecraft's ServerPlayer: a player connected to the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile gameProfile, int permissionLevel) {
        super(level, gameProfile, permissionLevel);
    }

    public CommandSourceStack createCommandSourceStack() {
        // The game's stack also carries position, rotation and level.
        return new CommandSourceStack(getServer(), this, getPermissionLevel());
    }
}
