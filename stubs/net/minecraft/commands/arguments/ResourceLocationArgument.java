// Stand-in for Minecraft's ResourceLocationArgument: reads a namespace:path id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;

public final class ResourceLocationArgument {
    private ResourceLocationArgument() {
    }

    public static ArgumentType<ResourceLocation> id() {
        return reader -> {
            // The game reads this with ResourceLocation.read, not as an unquoted string.
            String text = reader.readUnquotedString();
            ResourceLocation id = ResourceLocation.tryParse(text);
            if (id == null) throw new CommandSyntaxException("Invalid id '" + text + "'");
            return id;
        };
    }
}
