package host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Starts the host on a world folder and plays lines on it, as a person would type them. */
public final class Play {
    public final GameHost host;

    public Play(Path world) {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            host = new GameHost(world);
        } finally {
            System.setOut(console);
        }
    }

    /** What the lines printed, one line each. */
    public String run(String... lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) host.run(line);
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8).replace("\r", "").strip();
    }

    /** The texts the open screen draws, top to bottom. */
    public static List<String> drawn() {
        List<String> texts = new ArrayList<>();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.screen.render(new GuiGraphics(new BufferedImage(minecraft.width, minecraft.height, BufferedImage.TYPE_INT_ARGB), 1) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                texts.add(text);
                return super.drawString(font, text, x, y, color, dropShadow);
            }
        }, -1, -1, 0);
        return texts;
    }

    /** The items of a comma-separated reply line, in no order. */
    public static java.util.Set<String> items(String line) {
        return java.util.Set.of(line.substring(line.indexOf(']') + 2).split(", "));
    }

    /** The lines that reach a player (or "console"), as the host prints them. */
    public static String to(String who, String... texts) {
        String prefix = who.equals("console") ? "[console] " : "[to " + who + "] ";
        return prefix + String.join("\n" + prefix, texts);
    }
}
