// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession;

/**
 * Who reports a session's impression and video events.
 */
public enum Owner {
    /**
     * The OM SDK enum also has JAVASCRIPT.
     */
    NATIVE,
    NONE
}
