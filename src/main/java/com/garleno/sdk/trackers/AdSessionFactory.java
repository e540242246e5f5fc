/*
 * Builds OM SDK ad sessions for either a native video view or a WebView, activating the library
 * first when needed. Both public methods check activation and build a configuration and context,
 * then share startSession, which creates the session, hands it the owning view and adds each
 * friendly obstruction. The native path reads the OM SDK script from assets and can throw
 * IOException, and a failed activation throws RuntimeException from either path.
 */
package com.garleno.sdk.trackers;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.youappi.Omid;
import com.iab.omid.library.youappi.adsession.AdSession;
import com.iab.omid.library.youappi.adsession.AdSessionConfiguration;
import com.iab.omid.library.youappi.adsession.AdSessionContext;
import com.iab.omid.library.youappi.adsession.Owner;
import com.iab.omid.library.youappi.adsession.Partner;
import com.iab.omid.library.youappi.adsession.VerificationScriptResource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Factory encapsulating creation of Ad Sessions.
 */
class AdSessionFactory {

    /**
     * Creates a native Ad Session for video with the given verification scripts.
     *
     * @return Native ad session for {@code videoView}.
     */
    static AdSession createNativeSession(View videoView, List<VerificationScriptResource> verificationScripts, String customRefData) throws IOException {
        Context context = videoView.getContext();
        // Runs before any library object below is created, so a failed activation aborts the
        // method here.
        checkVersion(context);

        // Impressions and video events are both owned natively, and verification scripts are not
        // isolated.
        AdSessionConfiguration sessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE,
                Owner.NATIVE, false);

        String omsdkScript = OmsdkAssets.loadOmsdkScript(context);
        AdSessionContext sessionContext = AdSessionContext.createNativeAdSessionContext(createPartner(), omsdkScript, verificationScripts, customRefData);

        // Native video sessions register no friendly obstructions.
        return startSession(sessionConfiguration, sessionContext, videoView, Collections.<View>emptyList());
    }

    /**
     * Creates Ad Session for WebView.
     *
     * @return WebView Ad Session for {@code webView} with friendly obstructions.
     */
    static AdSession createWebViewSession(WebView webView, List<View> friendlyObstructions, String customRefData) {
        checkVersion(webView.getContext());

        // The video event owner is NONE here, unlike the native path, and OmTracker creates no
        // VideoEvents for WebView sessions.
        AdSessionConfiguration sessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE,
                Owner.NONE, false);
        // No script is passed here; OmTracker.injectOmsdk is what places the OM SDK script into
        // the ad HTML.
        AdSessionContext sessionContext = AdSessionContext.createHtmlAdSessionContext(createPartner(), webView, customRefData);

        return startSession(sessionConfiguration, sessionContext, webView, friendlyObstructions);
    }

    private static AdSession startSession(AdSessionConfiguration sessionConfiguration,
                                                          AdSessionContext sessionContext, View owningView, List<View> friendlyObstructions) {
        AdSession session = AdSession.createAdSession(sessionConfiguration, sessionContext);
        // The owning view goes to session.a before any obstruction goes to session.b.
        session.a(owningView);
        addObstructions(session, friendlyObstructions);
        return session;
    }

    /**
     * @return {@link Partner} built with Partner information.
     */
    private static Partner createPartner() {
        return Partner.createPartner("Garleno", "5.0.1");
    }

    private static void checkVersion(Context context) {
        // Activation is attempted only when Omid.b() is false; a false result from activation
        // throws, and OmTracker's callers catch and log it.
        if (!Omid.b()) {
            if (!Omid.activateWithOmidApiVersion(Omid.a(), context)) {
                throw new RuntimeException("Versions are incompatible");
            }
        }
    }

    private static void addObstructions(AdSession session, List<View> friendlyObstructions) {
        for (View friendlyObstruction : friendlyObstructions) {
            session.b(friendlyObstruction);
        }
    }
}
