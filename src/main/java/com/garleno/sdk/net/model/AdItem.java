package com.garleno.sdk.net.model;

import java.util.List;

/**
 * An ad as the caller hands it in, with the verification vendors that measure it.
 */
public class AdItem {
    private final List<VerificationVendor> verificationVendors;

    /**
     * Keeps the caller's list itself, so changes to that list show through getVerificationVendors.
     */
    public AdItem(List<VerificationVendor> verificationVendors) {
        this.verificationVendors = verificationVendors;
    }

    public List<VerificationVendor> getVerificationVendors() {
        return verificationVendors;
    }

    /**
     * Where a vendor's verification script runs.
     */
    public enum VerificationEnvironment {
        /**
         * Per OmTrackerTest, only WebView vendors get a script tag in the ad's HTML.
         */
        WebView,
        NativeVideo
    }

    /**
     * A verification script: its vendor key, script URL, optional params (appended to the URL as
     * they are) and environment.
     */
    public static class VerificationVendor {
        private final String key;
        private final String url;
        /**
         * May be null or empty. Per the tests, both add nothing to the URL, and "?adId=42" follows
         * the URL directly.
         */
        private final String params;
        private final VerificationEnvironment environment;

        public VerificationVendor(String key, String url, String params, VerificationEnvironment environment) {
            this.key = key;
            this.url = url;
            this.params = params;
            this.environment = environment;
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }

        public String getParams() {
            return params;
        }

        public VerificationEnvironment getEnvironment() {
            return environment;
        }
    }
}
