/*
 * Reports the platform target as a fixed string: getCurrentTarget always returns "neoforge".
 */
package architectury_inject_tensura_utilities_manager_common_44e69347ee43445fb581b65404fa16c9_c495535824088102c20b4f47187bd41a14d5d93fcb9e6960652373f7acd250c4common101devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
