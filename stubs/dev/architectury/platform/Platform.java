// Stand-in for Architectury's Platform: the environment the game was started in.
package dev.architectury.platform;

import dev.architectury.utils.Env;

public final class Platform {
    private static Env environment = Env.SERVER;

    private Platform() {
    }

    public static Env getEnvironment() {
        return environment;
    }

    /** Set by the host that starts the game. */
    public static void setEnvironment(Env env) {
        environment = env;
    }
}
