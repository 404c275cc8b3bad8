// Stand-in for Minecraft's ResolvableProfile: the player profile a head shows.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

public record ResolvableProfile(GameProfile gameProfile) {
}
