// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi.adsession;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One measured ad: {@link #a(View)} registers the ad view, {@link #b(View)} a friendly
 * obstruction, {@link #a()} starts and {@link #b()} finishes it. It keeps the events reported to
 * it, each also logged under the tag "OMID".
 */
public final class AdSession {
    private static final String TAG = "OMID";
    final AdSessionConfiguration configuration;
    final AdSessionContext context;
    private View adView;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(configuration, context);
    }

    public void a(View adView) {
        checkNotFinished();
        this.adView = adView;
    }

    public void b(View friendlyObstruction) {
        checkNotFinished();
        if (friendlyObstruction == null) {
            throw new IllegalArgumentException("Friendly obstruction is null");
        }
        if (!friendlyObstructions.contains(friendlyObstruction)) {
            friendlyObstructions.add(friendlyObstruction);
        }
    }

    public void a() {
        if (started) {
            return;
        }
        if (adView == null) {
            throw new IllegalStateException("No ad view registered");
        }
        started = true;
        record("sessionStart");
    }

    public void b() {
        if (finished) {
            return;
        }
        if (started) {
            record("sessionFinish");
        }
        finished = true;
    }

    /**
     * For the stand-in's VideoEvents: they are created before the session starts.
     */
    public void registerVideoEvents() {
        if (started) {
            throw new IllegalStateException("Video events must be created before the session starts");
        }
    }

    /**
     * For the stand-in's AdEvents and VideoEvents: records an event of a started session that is
     * not finished; any other is refused.
     */
    public void record(String event) {
        if (!started) {
            throw new IllegalStateException("Session not started");
        }
        if (finished) {
            throw new IllegalStateException("Session finished");
        }
        events.add(event);
        Log.i(TAG, event);
    }

    private void checkNotFinished() {
        if (finished) {
            throw new IllegalStateException("Session finished");
        }
    }
}
