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
}
