// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession.video;

/**
 * Where a video ad plays.
 */
public enum Position {
    /**
     * The OM SDK enum also has PREROLL, MIDROLL, POSTROLL.
     */
    STANDALONE
}
