package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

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
