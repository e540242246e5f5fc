// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi;

import android.content.Context;

/**
 * Activation of the measurement library: {@link #a()} is its version, {@link #b()} tells whether it
 * is active.
 */
public final class Omid {
    private static final String VERSION = "1.2.0-stand-in";
    private static boolean active;

    private Omid() {
    }

    public static String a() {
        return VERSION;
    }

    public static boolean b() {
        return active;
    }

    /**
     * Activates for the given API version; another version, or no context, is refused.
     */
    public static boolean activateWithOmidApiVersion(String version, Context context) {
        if (context == null || !VERSION.equals(version)) {
            return false;
        }
        active = true;
        return true;
    }
}
