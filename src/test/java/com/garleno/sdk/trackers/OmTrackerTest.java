package com.garleno.sdk.trackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;

import com.garleno.sdk.logic.IAdEventListener;
import com.garleno.sdk.logic.model.LogRecord;
import com.garleno.sdk.net.model.AdItem;
import com.garleno.sdk.net.model.SdkEvent;
import com.garleno.sdk.net.model.VastError;
import com.garleno.sdk.utils.StreamUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OmTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tracker comes from getInstance rather than a new object, so each session test ends the
     * sessions it starts.
     */
    private final OmTracker tracker = OmTracker.getInstance();
    private final List<LogRecord> logged = new ArrayList<>();
    /**
     * Collects every record the tracker hands back. Each test expects it to stay empty unless a
     * failure is being checked.
     */
    private final IAdEventListener listener = logged::add;

    private static AdItem.VerificationVendor vendor(String key, String params, AdItem.VerificationEnvironment environment) {
        return new AdItem.VerificationVendor(key, "https://verify.example/" + key + ".js", params, environment);
    }

    /**
     * Covers params set, empty and null, and both environments.
     */
    private final AdItem adItem = new AdItem(Arrays.asList(
            vendor("web", "?adId=42", AdItem.VerificationEnvironment.WebView),
            vendor("plain", "", AdItem.VerificationEnvironment.WebView),
            vendor("video", null, AdItem.VerificationEnvironment.NativeVideo)));

    private String omsdkScript() throws Exception {
        // The same asset injectOmsdk reads, so the expected HTML matches byte for byte. readStream
        // does not close the stream; try-with-resources does.
        try (InputStream asset = context.getAssets().open("omsdk/omsdk-v1.js")) {
            return StreamUtils.readStream(asset);
        }
    }

    /**
     * Messages logged under the "OMID" tag, in order: the session events as the tests check them.
     */
    private static List<String> omidEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OMID")) {
            events.add(item.msg);
        }
        return events;
    }

    private void assertOneTrackingError(String message) {
        assertEquals(1, logged.size());
        assertEquals(VastError.TrackingError, logged.get(0).getError());
        assertEquals(message, logged.get(0).getMessage());
        // Cleared so that the next check counts only new records.
        logged.clear();
    }

    @Test
    public void injectOmsdkPutsTheScriptAndTheWebViewVendorsTagsIntoTheHtml() throws Exception {
        StringBuilder html = new StringBuilder("<html><head></head><body><p>Ad</p></body></html>");
        tracker.injectOmsdk(context, html, adItem, listener);

        // Only WebView vendors; params go straight after the URL, and empty params count as none.
        assertEquals("<html><head><script type=\"text/javascript\">" + omsdkScript() + "</script></head>"
                + "<body><p>Ad</p>"
                + "<script type=\"text/javascript\" src=\"https://verify.example/web.js?adId=42\"></script>"
                + "<script type=\"text/javascript\" src=\"https://verify.example/plain.js\"></script>"
                + "</body></html>", html.toString());
        // A successful injection logs nothing.
        assertTrue(logged.isEmpty());
    }

    @Test
    public void htmlWithoutClosingBodyTagGetsOnlyTheOmsdkScript() throws Exception {
        // Without "</body>" the vendor tags are left out, while the OMSDK script still goes into
        // <head>.
        StringBuilder html = new StringBuilder("<html><head></head><p>Ad</p></html>");
        tracker.injectOmsdk(context, html, adItem, listener);

        assertEquals("<html><head><script type=\"text/javascript\">" + omsdkScript() + "</script></head>"
                + "<p>Ad</p></html>", html.toString());
    }

    @Test
    public void missingOmsdkAssetIsLoggedAndLeavesTheHtml() {
        // Wraps the app context but returns the system assets, which lack the OMSDK file, so
        // opening it fails.
        Context noAssets = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        StringBuilder html = new StringBuilder("<html><body></body></html>");
        tracker.injectOmsdk(noAssets, html, adItem, listener);

        // On failure the HTML is left unchanged, and one record is logged instead of an exception
        // being thrown.
        assertEquals("<html><body></body></html>", html.toString());
        assertOneTrackingError("Failed injecting OMSDK JS library");
    }

    @Test
    public void webViewTrackingStartsAndFinishesASession() {
        tracker.startWebViewTracking(new WebView(context), Collections.singletonList(new View(context)), adItem, listener);
        tracker.endWebViewTracking(context, adItem, listener);
        // A second end does nothing more: there is still one sessionFinish and no logged error.
        tracker.endWebViewTracking(context, adItem, listener);

        assertEquals(Arrays.asList("sessionStart", "sessionFinish"), omidEvents());
        assertTrue(logged.isEmpty());
    }

    @Test
    public void videoTrackingReportsEventsUntilItEnds() throws Exception {
        // Registers a 15000 ms video so the start event has a duration; "start: 15000.0 ms" below
        // comes from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("ad.mp4");
        mediaPlayer.prepare();

        tracker.startVideoTracking(new View(context), mediaPlayer, adItem, listener);
        // A null skip offset logs "loaded: not skippable".
        tracker.sendVideoLoaded(context, null, adItem, listener);
        for (SdkEvent event : new SdkEvent[]{SdkEvent.Impression, SdkEvent.Start, SdkEvent.FirstQuartile,
                SdkEvent.MidPoint, SdkEvent.Pause, SdkEvent.Resume, SdkEvent.UnMute, SdkEvent.ThirdQuartile,
                SdkEvent.Skip, SdkEvent.Complete, SdkEvent.Click}) {
            // UnMute is logged as volumeChange with the player's volume. Click adds no OMID line.
            tracker.reportVideoEvent(context, mediaPlayer, event, true, adItem, listener);
        }
        tracker.endVideoTracking(context, adItem, listener);

        // start carries the duration and volume read from the player; the volume is 0.0 here.
        assertEquals(Arrays.asList("sessionStart", "loaded: not skippable", "impression",
                "start: 15000.0 ms, volume 0.0", "firstQuartile", "midpoint", "pause", "resume",
                "volumeChange: 0.0", "thirdQuartile", "skip", "complete", "sessionFinish"), omidEvents());
        assertTrue(logged.isEmpty());

        // After the end nothing reaches a session, and each failure is logged, not thrown.
        tracker.reportVideoEvent(context, mediaPlayer, SdkEvent.Pause, false, adItem, listener);
        assertOneTrackingError("Failed reporting event: pause");
        tracker.reportVideoEvent(context, mediaPlayer, SdkEvent.Impression, false, adItem, listener);
        assertOneTrackingError("Failed sending impression event");
        tracker.sendVideoLoaded(context, 5, adItem, listener);
        assertOneTrackingError("Failed sending video loaded event with skip offset: 5");
    }

    @Test
    public void failedVideoStartIsLogged() {
        // A MediaPlayer with no video has no duration: the session refuses the start event.
        MediaPlayer mediaPlayer = new MediaPlayer();
        tracker.startVideoTracking(new View(context), mediaPlayer, adItem, listener);
        tracker.reportVideoEvent(context, mediaPlayer, SdkEvent.Start, false, adItem, listener);
        // Ended so the shared tracker keeps no open session for later tests.
        tracker.endVideoTracking(context, adItem, listener);

        // Only the start failure is logged; starting and ending the session log nothing.
        assertOneTrackingError("Failed reporting event: start");
    }
}
