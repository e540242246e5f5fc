// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession;

import java.net.URL;

/**
 * A vendor's verification script: its key, its URL ({@link #b()}) and its params ({@link #c()},
 * null when it has none).
 */
public final class VerificationScriptResource {
    final String key;
    private final URL url;
    private final String params;

    /**
     * The key is never checked here; the OM SDK rejects a null or empty vendor key.
     */
    private VerificationScriptResource(String key, URL url, String params) {
        if (url == null) {
            throw new IllegalArgumentException("Verification script URL is required");
        }
        this.key = key;
        this.url = url;
        this.params = params;
    }

    /**
     * Params, where given, must not be empty.
     */
    public static VerificationScriptResource a(String key, URL url, String params) {
        if (params == null || params.isEmpty()) {
            throw new IllegalArgumentException("Verification params are null or empty");
        }
        return new VerificationScriptResource(key, url, params);
    }

    public static VerificationScriptResource a(String key, URL url) {
        return new VerificationScriptResource(key, url, null);
    }

    public URL b() {
        return url;
    }

    public String c() {
        return params;
    }
}
