/*
 * Tests the path from login to an offer. Sync posts the user id from userID.txt to the URL in
 * storesredirect.txt and saves the reply to stores.txt, or "Error: MA285" when there is no URL or
 * the post fails, then opens MyStore. MyStore lists the stores parsed from stores.txt. For the
 * tapped store it copies platred, offersdata and imageids into their own files and opens Slider.
 * Slider shows four offer pages and opens Show on a tap. Its "Change store" button goes to MyStore
 * or MainActivity by platred. offers and tapOffer are static so ShowTest can build the same data.
 */
package the.semicolon.geantmarketpromotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import promobackend.PromoBackend;

/**
 * Sync, MyStore, Slider and its change of store.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Sync posts this value as the email; the backend answers with data/stores/<email>.txt,
        // the file compared below.
        AppFiles.write(context, "userID.txt", "the.semicolon.geantmarketpromotions");
    }

    /**
     * A store's 18 offersdata fields: six links and records, then six thumbnails.
     */
    static String offers(String store) {
        StringBuilder offers = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            offers.append("https://offers.example/").append(store).append(i).append('%')
                    .append(i).append(':').append(store).append(" offer ").append(i).append(":Aisle ").append(i)
                    .append(':').append(i).append(".5%");
        }
        for (int i = 1; i <= 6; i++) {
            // The last thumbnail has no trailing '%', so a split yields exactly 18 fields, not an
            // empty nineteenth.
            offers.append("https://thumbs.example/").append(store).append(i).append(i < 6 ? ".png%" : ".png");
        }
        return offers.toString();
    }

    /**
     * Syncs with the stores URL (none: no storesredirect.txt) and checks that MyStore opens.
     */
    private Sync sync(String storesUrl) throws Exception {
        // With null no storesredirect.txt is written, so Sync has no URL to post to.
        if (storesUrl != null) {
            AppFiles.write(context, "storesredirect.txt", storesUrl);
        }
        Sync sync = Host.launch(Sync.class, new Intent());
        // The network is reported only after launch, so the sync runs from Sync's network
        // callback; the first test checks that the callback is removed afterwards.
        host.networkAvailable();
        assertEquals(MyStore.class.getName(), Host.nextStarted().getComponent().getClassName());
        return sync;
    }

    @Test
    public void syncSavesTheStoresOfThisUserAndOpensMyStore() throws Exception {
        PromoBackend backend = PromoBackend.start();
        try {
            Sync sync = sync(backend.baseUrl() + "/_stores.php");
            // Synced once: no later network syncs again.
            assertTrue(Host.networkCallbacks().isEmpty());
            // A second login posts the same body, not the first one's pairs again.
            String body = sync.Result;
            // A repeated login with the stored email and password; settle lets the request finish
            // before Result is compared.
            sync.LoginFunction(sync.reademail, sync.readpassword);
            host.settle();
            assertEquals(body, sync.Result);

            // The expected text gets the same {base} substitution the server applies, so
            // stores.txt must equal the raw reply.
            String stores = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data"), "stores",
                    "the.semicolon.geantmarketpromotions.txt"))).trim().replace("{base}", backend.baseUrl());
            assertEquals(stores, AppFiles.read(context, "stores.txt"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void syncWithFailedPostSavesTheErrorAndStillOpensMyStore() throws Exception {
        PromoBackend backend = PromoBackend.start();
        try {
            // The backend answers 404 for /missing.php, yet MyStore must still open.
            sync(backend.baseUrl() + "/missing.php");

            assertEquals("Error: MA285", AppFiles.read(context, "stores.txt"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void syncWithoutStoresUrlSavesTheError() throws Exception {
        sync(null);

        assertEquals("Error: MA285", AppFiles.read(context, "stores.txt"));
    }

    @Test
    public void syncWithoutNetworkBelowApi21TheRetryReplacesThisActivity() {
        // Below API 21 the retry relaunches Sync and finishes this instance rather than waiting
        // for a network.
        Sync sync = Host.launchOfflineBelowApi21(Sync.class);

        assertEquals(Sync.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(sync.isFinishing());
    }

    private Slider openSecondStore() throws Exception {
        // platred comes first, then '~'-separated stores, each
        // "name@storeimage@offersdata@imageids"; list item 1 picks "Second@second@...@5%6%7%8".
        AppFiles.write(context, "stores.txt", "_locals~First@first@" + offers("first") + "@1%2%3%4~Second@second@"
                + offers("second") + "@5%6%7%8");
        MyStore myStore = Host.launch(MyStore.class, new Intent());
        ListView storeList = myStore.findViewById(R.id.storeList);
        assertEquals("MyStore [First, Second, Geant Market Promotions]", Host.screen(myStore));

        // Positions are zero-based, so 1 taps "Second".
        shadowOf(storeList).performItemClick(1);
        Intent next = Host.nextStarted();
        assertEquals(Slider.class.getName(), next.getComponent().getClassName());
        assertEquals("second", next.getStringExtra("storeimage"));
        assertEquals("mystore", next.getStringExtra("launcher"));
        return Host.launch(Slider.class, next);
    }

    @Test
    public void myStoreListsTheStoresAndOpensTheTappedOneInSlider() throws Exception {
        Slider slider = openSecondStore();

        assertEquals("_locals", AppFiles.read(context, "platred.txt"));
        assertEquals(offers("second"), AppFiles.read(context, "offersdata.txt"));
        assertEquals("5%6%7%8", AppFiles.read(context, "imageids.txt"));
        // Made from the first record "1:second offer 1:Aisle 1:1.5"; the name appears twice on the
        // page.
        assertTrue(Host.screen(slider).contains("second offer 1, second offer 1\nAisle 1, 1.5"));
    }

    @Test
    public void myStoreWithoutStoresOpensSliderInError() throws Exception {
        AppFiles.write(context, "stores.txt", "Error: MA285");
        MyStore myStore = Host.launch(MyStore.class, new Intent());

        Intent next = Host.nextStarted();
        assertEquals(Slider.class.getName(), next.getComponent().getClassName());
        assertEquals("error", next.getStringExtra("launcher"));
        assertTrue(myStore.isFinishing());

        // In error Slider asks for its interstitial to be shown as soon as it loads.
        Host.launch(Slider.class, next);
        assertEquals("ShowError", Slider.myInterstitialAd.getAdListener().getClass().getEnclosingMethod().getName());
        // Shown when it loads, once: the next ad that loads is not shown on its own.
        Slider.myInterstitialAd.getAdListener().onAdLoaded();
        assertNull(Slider.myInterstitialAd.getAdListener());
    }

    /**
     * Opens the store's offers in Slider, as MyStore does, and taps one page.
     */
    static Intent tapOffer(Context context, int page) throws Exception {
        AppFiles.write(context, "offersdata.txt", offers("shop"));
        // The same extras MyStore sends: storeimage "shop" and launcher "mystore".
        Slider slider = Host.launch(Slider.class, new Intent().putExtra("storeimage", "shop").putExtra("launcher", "mystore"));
        ViewPager2 pager = slider.findViewById(R.id.locaionViewpager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Six offers in the data, but Slider pages only four.
        assertEquals(4, pages.getAdapter().getItemCount());
        // page is one-based and adapter positions are zero-based: page 3 is position 2, giving
        // click "3".
        pages.findViewHolderForAdapterPosition(page - 1).itemView.performClick();
        return Host.nextStarted();
    }

    @Test
    public void sliderShowsFourOffersAndATapOpensShowForThatOffer() throws Exception {
        Intent next = tapOffer(context, 3);

        assertEquals(Show.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("click"));
    }

    private Intent changeStore(String platred) throws Exception {
        AppFiles.write(context, "platred.txt", platred);
        Slider slider = Host.launch(Slider.class, new Intent().putExtra("launcher", "mystore"));
        // Finds the button by its text anywhere in the window and taps it.
        Host.tap(slider.getWindow().getDecorView(), "Change store");
        return Host.nextStarted();
    }

    @Test
    public void changeStoreOfLocalsOpensMyStore() throws Exception {
        assertEquals(MyStore.class.getName(), changeStore("_locals").getComponent().getClassName());
    }

    @Test
    public void changeStoreOfStoresOpensMainActivity() throws Exception {
        assertEquals(MainActivity.class.getName(), changeStore("_stores").getComponent().getClassName());
    }
}
