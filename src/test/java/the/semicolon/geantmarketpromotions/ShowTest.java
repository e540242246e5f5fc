/*
 * Tests Show, the screen for one offer, which takes its input from files in app storage rather
 * than from its intent alone: offersdata.txt, imageids.txt and platshow.txt. platshow chooses
 * where the offer goes. "android" pages through images inside Show, "webview" opens Website with
 * the link in url.txt and "chrome" opens Chrome. "web" opens the promo page in a browser and shows
 * a toast. The intent's click extra picks the offer: a page number from Slider's tap, or the tiles
 * "A" and "B" for the fifth and sixth offers.
 */
package the.semicolon.geantmarketpromotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        new Host();
    }

    /**
     * Taps the second offer in Slider and opens Show for it with the given platshow.
     */
    private Show showSecondOffer(String platshow) throws Exception {
        // tapOffer writes the "shop" offers and taps page 2, so the intent carries click "2".
        Intent intent = StoresTest.tapOffer(context, 2);
        // Written after tapOffer; the ids are '%'-separated, so the second offer maps to 12, the
        // number seen in the web test's page URL.
        AppFiles.write(context, "imageids.txt", "11%12%13%14");
        AppFiles.write(context, "platshow.txt", platshow);
        return Host.launch(Show.class, intent);
    }

    @Test
    public void tilesAAndBOpenTheFifthAndSixthOffers() throws Exception {
        AppFiles.write(context, "offersdata.txt", StoresTest.offers("shop"));
        AppFiles.write(context, "imageids.txt", "11%12%13%14%15%16");
        AppFiles.write(context, "platshow.txt", "webview");
        // No Slider tap here: click "A" maps to the fifth link, shop5, and "B" below maps to the
        // sixth id, 16.
        Host.launch(Show.class, new Intent().putExtra("click", "A"));
        assertEquals(Website.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertEquals("https://offers.example/shop5", AppFiles.read(context, "url.txt"));

        AppFiles.write(context, "platshow.txt", "web");
        Host.launch(Show.class, new Intent().putExtra("click", "B"));
        assertEquals("https://promo.example/show-offers/16/", Host.nextStarted().getDataString());
    }

    @Test
    public void showSlidesTheOffersImagesAndAFailedImageAsksForTheInterstitial() throws Exception {
        Show show = showSecondOffer("android");

        ViewPager2 pager = show.findViewById(R.id.ShowViewpager);
        assertEquals(101, ((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount());
        assertTrue(Host.screen(show).contains("shop offer 1, Aisle 1, 1.5"));
        // The images' host can't be reached here: Picasso's error reaches Slider.ShowError.
        String listenerFrom = "";
        // Picasso fetches on a background thread, so real time must pass as well: up to 100 rounds
        // of 50 ms sleep plus idling the main looper.
        for (int i = 0; i < 100 && !listenerFrom.equals("ShowError"); i++) {
            Thread.sleep(50);
            // Picasso hands its results to the main thread in batches, 200 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The listener is an anonymous class, so its enclosing method names the Slider method
            // that installed it.
            listenerFrom = Slider.myInterstitialAd.getAdListener().getClass().getEnclosingMethod().getName();
        }
        assertEquals("ShowError", listenerFrom);
    }

    @Test
    public void platshowWebviewOpensTheOfferLinkInWebsite() throws Exception {
        Show show = showSecondOffer("webview");

        assertEquals(Website.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertEquals("https://offers.example/shop2", AppFiles.read(context, "url.txt"));
        // Show finishes after handing the offer to Website.
        assertTrue(show.isFinishing());
    }

    @Test
    public void platshowChromeOpensTheOfferLinkInChrome() throws Exception {
        showSecondOffer("chrome");

        assertEquals(Chrome.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertEquals("https://offers.example/shop2", AppFiles.read(context, "url.txt"));
    }

    @Test
    public void platshowWebOpensTheOfferPageInTheBrowser() throws Exception {
        Show show = showSecondOffer("web");

        Intent next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The page URL is built from the offer's image id, 12, not from its link.
        assertEquals("https://promo.example/show-offers/12/", next.getDataString());
        assertEquals("عفوا هناك خطأ! تحقق من العروض على موقع شركائنا.", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
    }
}
