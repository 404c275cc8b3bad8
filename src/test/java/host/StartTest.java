/*
 * Checks through Play, on a temporary world folder, that /tum epCap get reads off until set, gives
 * 500 after set 500, reads off again after clear, and that set -5 is refused with the range error.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path world;

    @Test
    void theModLoadsAndItsCommandAnswers() {
        Play play = new Play(world);
        assertEquals(String.join("\n",
                        "[to Admin] off", "[to Admin] done", "[to Admin] 500", "[to Admin] done", "[to Admin] off",
                        "[to Admin] Double must not be less than 0.0, found -5.0"),
                play.run("/tum epCap get", "/tum epCap set 500", "/tum epCap get", "/tum epCap clear", "/tum epCap get",
                        "/tum epCap set -5"));
    }
}
