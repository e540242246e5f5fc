// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession.video;

/**
 * Properties of a loaded video ad; a non-skippable one has no skip offset.
 */
public final class VastProperties {
    final boolean skippable;
    final float skipOffset;
    final boolean autoPlay;
    final Position position;

    /**
     * A null position is kept here; the OM SDK factories throw for it.
     */
    private VastProperties(boolean skippable, float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableVideo(float skipOffset, boolean autoPlay,
                                                                       Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableVideo(boolean autoPlay, Position position) {
        return new VastProperties(false, 0, autoPlay, position);
    }

    @Override
    public String toString() {
        return skippable ? "skippable after " + skipOffset + " s" : "not skippable";
    }
}
