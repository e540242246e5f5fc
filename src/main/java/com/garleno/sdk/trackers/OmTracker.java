/*
 * Drives Open Measurement tracking for one ad at a time through a process-wide singleton that
 * keeps the current AdSession and VideoEvents as shared state. A video ad calls
 * startVideoTracking, then sendVideoLoaded and reportVideoEvent as playback progresses, then
 * endVideoTracking. A WebView ad has its HTML passed through injectOmsdk and is tracked with
 * startWebViewTracking and endWebViewTracking. The tracking methods wrap their main library calls
 * in a try and report failures through the given IAdEventListener as TrackingError log records
 * rather than throwing.
 */
package com.garleno.sdk.trackers;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.youappi.Omid;
import com.iab.omid.library.youappi.adsession.AdEvents;
import com.iab.omid.library.youappi.adsession.AdSession;
import com.iab.omid.library.youappi.adsession.VerificationScriptResource;
import com.iab.omid.library.youappi.adsession.video.Position;
import com.iab.omid.library.youappi.adsession.video.VastProperties;
import com.iab.omid.library.youappi.adsession.video.VideoEvents;
import com.garleno.sdk.LogLevel;
import com.garleno.sdk.SdkHelper;
import com.garleno.sdk.logic.IAdEventListener;
import com.garleno.sdk.logic.model.LogRecord;
import com.garleno.sdk.net.model.AdItem;
import com.garleno.sdk.net.model.SdkEvent;
import com.garleno.sdk.net.model.VastError;
import com.garleno.sdk.utils.TagUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OmTracker {
    /**
     * Single shared instance, so a second ad that starts tracking overwrites the session fields of
     * the first.
     */
    private static final OmTracker instance = new OmTracker();
    private static final String TAG = TagUtils.getTag(OmTracker.class);
    private final SdkHelper sdkHelper = new SdkHelper();
    /**
     * Set by either start method and cleared by either end method; sendImpression and both end
     * methods act on whatever session is current.
     */
    private AdSession adSession;
    /**
     * Only startVideoTracking sets this, so after endVideoTracking, or before any video start, it
     * is null and video event calls fail into logError.
     */
    private VideoEvents videoEvents;

    private OmTracker() {
    }

    public static OmTracker getInstance() {
        return instance;
    }

    /**
     * Keeps only vendors whose environment equals verificationEnv, and a null vendor list gives an
     * empty result. A malformed vendor URL throws out of the whole method, so the caller gets no
     * list at all and logs the failure.
     */
    private List<VerificationScriptResource> buildVerifications(AdItem adItem, AdItem.VerificationEnvironment verificationEnv) throws
            MalformedURLException {
        List<VerificationScriptResource> verificationScripts = new ArrayList<>();
        List<AdItem.VerificationVendor> verificationVendors = adItem.getVerificationVendors();
        if (verificationVendors != null) {
            for (AdItem.VerificationVendor verificationVendor : verificationVendors) {

                if (verificationEnv == verificationVendor.getEnvironment()) {

                    String params = verificationVendor.getParams();
                    VerificationScriptResource verificationScriptResource;
                    // The params overload is used only for non-empty params; null or "" falls back
                    // to key and URL alone.
                    if (params != null && !params.isEmpty()) {
                        verificationScriptResource = VerificationScriptResource.a(
                                verificationVendor.getKey(),
                                new URL(verificationVendor.getUrl()),
                                params);
                    } else {
                        verificationScriptResource = VerificationScriptResource.a(
                                verificationVendor.getKey(),
                                new URL(verificationVendor.getUrl()));
                    }
                    verificationScripts.add(verificationScriptResource);
                }
            }

        }
        return verificationScripts;
    }

    /**
     * Wraps the failure in an Info-level LogRecord tagged VastError.TrackingError, carrying the
     * ad, exception, message and context.
     */
    private void logError(Context context, String msg, Exception exception, AdItem adItem,
                          IAdEventListener adEventListener) {
        adEventListener.logWithContext(new LogRecord.LogRecordBuilder(LogLevel.Info, TAG)
                .setAdItem(adItem)
                .setError(VastError.TrackingError)
                .setException(exception)
                .setMessage(msg)
                .setContext(context)
                .build());
    }

    /**
     * Translates one SdkEvent into the matching call on the current VideoEvents, or into an
     * impression on the session. Impression needs only an active adSession, while every other
     * mapped case needs startVideoTracking to have run.
     */
    public void reportVideoEvent(Context context, MediaPlayer mediaPlayer, SdkEvent event, boolean muted,
                                 AdItem
                                         adItem, IAdEventListener adEventListener) {

        try {
            switch (event) {
                case Impression:
                    sendImpression(context, adItem, adEventListener);
                    break;
                case Start:
                    // Volume is binary, 0 when muted and 1 otherwise; the duration is read from
                    // the MediaPlayer at the moment Start is reported.
                    float volume = muted ? 0 : 1;
                    videoEvents.start(mediaPlayer.getDuration(), volume);
                    break;
                case FirstQuartile:
                    videoEvents.a();
                    break;
                case MidPoint:
                    videoEvents.b();
                    break;
                case ThirdQuartile:
                    videoEvents.c();
                    break;
                case Pause:
                    videoEvents.e();
                    break;
                case Resume:
                    videoEvents.f();
                    break;
                case Complete:
                    videoEvents.d();
                    break;
                case Skip:
                    videoEvents.g();
                    break;
                case Mute:
                case UnMute:
                    // Mute and UnMute share one call; the muted flag, not the event, decides the
                    // volume, so UnMute with muted=true still reports 0.
                    videoEvents.volumeChange(muted ? 0f : 1f);
                    break;
                // These events have no OM SDK call here and leave the switch with no effect.
                case Close:
                case Click:
                case ClickThrough:
                case Error:
                case CreativeView:
                case VerificationNotExecuted:
            }

        } catch (Exception e) {
            logError(context, String.format("Failed reporting event: %s", event.getEvent()), e, adItem, adEventListener);
        }
    }

    /**
     * The session is nulled only after its end call returns; if that call throws, adSession keeps
     * the old value.
     */
    public void endWebViewTracking(Context context, AdItem adItem,
                                   IAdEventListener adEventListener) {
        try {
            if (adSession != null) {
                adSession.b();
                adSession = null;
            }
        } catch (Exception e) {
            logError(context, "Failed to end WebView tracking", e, adItem, adEventListener);
        }
    }

    /**
     * A non-null skipOffset marks the video skippable at that offset, e.g. 5 gives skippable
     * properties with offset 5, while null gives non-skippable ones. Both variants pass autoplay
     * true and a standalone position.
     */
    public void sendVideoLoaded(Context context, Integer skipOffset, AdItem adItem,
                                IAdEventListener adEventListener) {
        VastProperties properties;
        if (skipOffset != null) {
            properties = VastProperties.createVastPropertiesForSkippableVideo(skipOffset, true, Position.STANDALONE);
        } else {
            properties = VastProperties.createVastPropertiesForNonSkippableVideo(true, Position.STANDALONE);
        }
        try {
            videoEvents.loaded(properties);
        } catch (Exception e) {
            logError(context, String.format(Locale.US, "Failed sending video loaded event with skip " +
                    "offset: %d",
                    skipOffset), e, adItem, adEventListener);
        }
    }

    /**
     * Rewrites html in place: the library's injector adds the OM SDK script, then the local
     * ScriptInjector adds WebView verification tags before the closing body tag. The builder is
     * cleared only after both steps succeed, so on any failure it keeps its original content.
     */
    public void injectOmsdk(Context context, StringBuilder html, AdItem adItem, IAdEventListener adEventListener) {
        try {

            String omsdk = OmsdkAssets.loadOmsdkScript(context);
            omsdk = com.iab.omid.library.youappi.ScriptInjector.injectScriptContentIntoHtml(omsdk, html.toString());

            List<VerificationScriptResource> verificationScripts = buildVerifications(adItem, AdItem.VerificationEnvironment.WebView);

            ScriptInjector injector = new ScriptInjector();
            String newHtml = injector.injectScripts(verificationScripts, omsdk);
            html.setLength(0);
            html.append(newHtml);
        } catch (Exception e) {
            logError(context, "Failed injecting OMSDK JS library", e, adItem, adEventListener);
        }
    }

    public void startVideoTracking(View videoView, MediaPlayer mediaPlayer, AdItem adItem,
                                   IAdEventListener adEventListener) {
        try {
            List<VerificationScriptResource> verificationScripts = buildVerifications(adItem, AdItem.VerificationEnvironment.NativeVideo);

            adSession = AdSessionFactory.createNativeSession(videoView, verificationScripts, null);

            // VideoEvents is created from the new session before adSession.a() is called;
            // reportVideoEvent and sendVideoLoaded use it afterwards.
            videoEvents = VideoEvents.createVideoEvents(adSession);

            adSession.a();
        } catch (Exception e) {
            logError(videoView.getContext(), "Failed to start tracking video", e, adItem, adEventListener);
        }
    }

    public void startWebViewTracking(WebView webView, List<View> friendlyObstructions, AdItem adItem,
                                     IAdEventListener adEventListener) {
        try {
            // WebView sessions get no VideoEvents, and the videoEvents field is left as it was.
            adSession = AdSessionFactory.createWebViewSession(webView, friendlyObstructions, null);
            adSession.a();
        } catch (Exception e) {
            logError(webView.getContext(), "Failed to start tracking WebView", e, adItem, adEventListener);
        }
    }

    /**
     * Clears both fields so the next start begins from null state; video event calls made between
     * this and the next start throw and are logged.
     */
    public void endVideoTracking(Context context, AdItem adItem,
                                 IAdEventListener adEventListener) {
        try {
            if (adSession != null) {
                adSession.b();
                adSession = null;
            }
            if (videoEvents != null) {
                videoEvents = null;
            }
        } catch (Exception e) {
            logError(context, "Failed to end video tracking", e, adItem, adEventListener);
        }
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns whatever Omid.a() returns, the same value AdSessionFactory passes when activating.
     */
    public String getOmsdkVersion() {
        return Omid.a();
    }

    /**
     * Creates a new AdEvents on the current adSession on each call; it is reached directly and
     * through reportVideoEvent for Impression.
     */
    public void sendImpression(Context context, AdItem adItem, IAdEventListener adEventListener) {
        try {
            AdEvents adEvents = AdEvents.createAdEvents(adSession);
            adEvents.a();
        } catch (Exception e) {
            logError(context, "Failed sending impression event", e, adItem, adEventListener);
        }
    }
}
