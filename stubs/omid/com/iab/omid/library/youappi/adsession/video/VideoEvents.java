// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession.video;

import com.iab.omid.library.youappi.adsession.AdSession;

/**
 * The video events of a session: a() first quartile, b() midpoint, c() third quartile,
 * d() complete, e() pause, f() resume, g() skip. Each goes to the session, which refuses it
 * unless started and not finished.
 */
public final class VideoEvents {
    private final AdSession adSession;

    private VideoEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    /**
     * Must be called before the session starts.
     */
    public static VideoEvents createVideoEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        adSession.registerVideoEvents();
        return new VideoEvents(adSession);
    }

    public void loaded(VastProperties properties) {
        if (properties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        adSession.record("loaded: " + properties);
    }

    public void start(float duration, float volume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid video duration");
        }
        checkVolume(volume);
        adSession.record("start: " + duration + " ms, volume " + volume);
    }

    public void a() {
        adSession.record("firstQuartile");
    }

    public void b() {
        adSession.record("midpoint");
    }

    public void c() {
        adSession.record("thirdQuartile");
    }

    public void d() {
        adSession.record("complete");
    }

    public void e() {
        adSession.record("pause");
    }

    public void f() {
        adSession.record("resume");
    }

    public void g() {
        adSession.record("skip");
    }

    public void volumeChange(float volume) {
        checkVolume(volume);
        adSession.record("volumeChange: " + volume);
    }

    private static void checkVolume(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid volume");
        }
    }
}
