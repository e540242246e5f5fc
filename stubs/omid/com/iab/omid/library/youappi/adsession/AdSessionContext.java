// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a session measures: a native ad with the OMSDK script and its verification scripts, or an
 * HTML ad in a WebView.
 */
public final class AdSessionContext {
    final Partner partner;
    final String omidJsScript;
    final List<VerificationScriptResource> verificationScripts;
    final WebView webView;
    final String customReferenceData;

    /**
     * Unlike the OM SDK, which rejects custom reference data longer than 256 characters, this stub
     * accepts any length.
     */
    private AdSessionContext(Partner partner, String omidJsScript, List<VerificationScriptResource> verificationScripts,
                             WebView webView, String customReferenceData) {
        if (partner == null) {
            throw new IllegalArgumentException("Partner is null");
        }
        this.partner = partner;
        this.omidJsScript = omidJsScript;
        this.verificationScripts = verificationScripts;
        this.webView = webView;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScript,
                                                                List<VerificationScriptResource> verificationScripts,
                                                                String customReferenceData) {
        if (omidJsScript == null || verificationScripts == null) {
            throw new IllegalArgumentException("OMID script and verification scripts are required");
        }
        return new AdSessionContext(partner, omidJsScript, new ArrayList<>(verificationScripts), null,
                customReferenceData);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
                                                              String customReferenceData) {
        if (webView == null) {
            throw new IllegalArgumentException("WebView is null");
        }
        return new AdSessionContext(partner, null, null, webView, customReferenceData);
    }
}
