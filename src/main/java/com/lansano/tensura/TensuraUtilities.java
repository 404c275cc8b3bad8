package com.lansano.tensura;

public final class TensuraUtilities {
    public static final String MOD_ID = "tensura_utilities_manager";

    /**
     * No instances; this class holds only the mod id and the static setup hook.
     */
    private TensuraUtilities() {}

    /**
     * Platform-neutral one-time setup, called from the platform entrypoint before
     * platform-specific registration.
     */
    public static void init() {
    }
}
