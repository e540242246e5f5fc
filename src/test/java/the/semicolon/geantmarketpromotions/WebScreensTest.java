/*
 * Checks the two screens that open the link saved in url.txt. Website loads it into its WebView.
 * Chrome instead starts a VIEW intent for it, carrying the Custom Tabs session extra, and finishes
 * itself.
 */
package the.semicolon.geantmarketpromotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Website and Chrome, each showing the page in url.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void websiteLoadsThePageOfUrlTxt() throws Exception {
        AppFiles.write(context, "url.txt", "https://offers.example/week");
        Website website = Host.launch(Website.class, new Intent());

        WebView webView = website.findViewById(R.id.webView);
        // The shadow WebView records the last URL passed to it; no page is fetched.
        assertEquals("https://offers.example/week", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void chromeOpensThePageOfUrlTxtInACustomTab() throws Exception {
        AppFiles.write(context, "url.txt", "https://offers.example/week");
        Chrome chrome = Host.launch(Chrome.class, new Intent());

        Intent next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://offers.example/week", next.getDataString());
        // That extra is what asks the browser to show the link as a Custom Tab rather than as a
        // normal page.
        assertTrue(next.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(chrome.isFinishing());
    }
}
