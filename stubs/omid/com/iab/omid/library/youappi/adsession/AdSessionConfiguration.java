// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession;

/**
 * Who owns a session's impression and video events.
 */
public final class AdSessionConfiguration {
    final Owner impressionOwner;
    final Owner videoEventsOwner;

    private AdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner) {
        this.impressionOwner = impressionOwner;
        this.videoEventsOwner = videoEventsOwner;
    }

    /**
     * This stub ignores isolateVerificationScripts, which in the OM SDK sandboxes verification
     * scripts.
     */
    public static AdSessionConfiguration createAdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner,
                                                                      boolean isolateVerificationScripts) {
        if (impressionOwner == null || impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }
        return new AdSessionConfiguration(impressionOwner, videoEventsOwner);
    }
}
