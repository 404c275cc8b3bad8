// Stand-in for Minecraft's Player: a living entity with a profile and a permission level.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final int permissionLevel;

    public Player(Level level, GameProfile gameProfile, int permissionLevel) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
        this.permissionLevel = permissionLevel;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    /** What reaches the player: printed as chat, or as the action bar above the hotbar. */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[to " + gameProfile.getName() + (actionBar ? ", action bar" : "") + "] " + message.getString());
    }
}
