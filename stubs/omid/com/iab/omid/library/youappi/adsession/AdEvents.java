// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession;

/**
 * The ad events of a session: {@link #a()} reports the impression.
 */
public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void a() {
        adSession.record("impression");
    }
}
