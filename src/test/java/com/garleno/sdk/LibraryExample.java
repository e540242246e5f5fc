package com.garleno.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;

import com.garleno.sdk.logic.IAdEventListener;
import com.garleno.sdk.net.model.AdItem;
import com.garleno.sdk.net.model.SdkEvent;
import com.garleno.sdk.trackers.OmTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;

/**
 * The library as a caller uses it: injects the OMSDK into an ad's HTML, tracks a WebView ad and a
 * native video ad, and prints what tracking logged. Not run by the test command: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout, so the tracker's log lines appear beside the
        // printed records.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        AdItem adItem = new AdItem(Arrays.asList(
                new AdItem.VerificationVendor("vendor-web", "https://verify.example/web.js", "?adId=42",
                        AdItem.VerificationEnvironment.WebView),
                new AdItem.VerificationVendor("vendor-video", "https://verify.example/video.js", null,
                        AdItem.VerificationEnvironment.NativeVideo)));
        // Prints each record through LogRecord.toString.
        IAdEventListener listener = logRecord -> System.out.println("LogRecord: " + logRecord);
        OmTracker tracker = OmTracker.getInstance();

        StringBuilder html = new StringBuilder("<html><head></head><body><p>Ad</p></body></html>");
        // Changes html in place. Only the WebView vendor gets a script tag; the NativeVideo one is
        // left out.
        tracker.injectOmsdk(context, html, adItem, listener);
        System.out.println("Injected HTML: " + html);

        WebView webView = new WebView(context);
        tracker.startWebViewTracking(webView, Collections.<View>emptyList(), adItem, listener);
        tracker.endWebViewTracking(context, adItem, listener);

        DataSource video = DataSource.toDataSource("ad.mp4");
        // Registers ad.mp4 with a 15000 ms duration, so prepare succeeds and the start event has a
        // duration to report.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("ad.mp4");
        mediaPlayer.prepare();
        tracker.startVideoTracking(new View(context), mediaPlayer, adItem, listener);
        // 5 is the skip offset. A null offset reports the ad as not skippable, as OmTrackerTest
        // shows.
        tracker.sendVideoLoaded(context, 5, adItem, listener);
        for (SdkEvent event : new SdkEvent[]{SdkEvent.Impression, SdkEvent.Start, SdkEvent.FirstQuartile,
                SdkEvent.MidPoint, SdkEvent.Pause, SdkEvent.Resume, SdkEvent.ThirdQuartile, SdkEvent.Complete}) {
            tracker.reportVideoEvent(context, mediaPlayer, event, false, adItem, listener);
        }
        tracker.endVideoTracking(context, adItem, listener);
        // Reported after endVideoTracking, so it reaches no session. It shows up as a logged
        // record, not an exception.
        tracker.reportVideoEvent(context, mediaPlayer, SdkEvent.Skip, false, adItem, listener);
    }
}
