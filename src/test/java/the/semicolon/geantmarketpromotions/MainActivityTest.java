package the.semicolon.geantmarketpromotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import promobackend.PromoBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE = "the.semicolon.geantmarketpromotions";
    private static final String PLAY_STORE = "https://play.google.com/store/apps/details?id=" + PACKAGE;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private Host host;
    private PromoBackend backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new Host for each test, which clears Picasso and Firebase and sets a new AsyncTask
        // executor.
        host = new Host();
    }

    @After
    public void tearDown() {
        // Every test sets backend, or this throws a NullPointerException.
        backend.stop();
    }

    private void start() throws Exception {
        main = Host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Set after the launch and before the network callback that makes the request.
        main.appstartupURL = backend.baseUrl() + "/_start.php?appid=";
        host.networkAvailable();
    }

    /**
     * Starts against a back end whose start-up line for this app is the given one (none: 404).
     */
    private void startWith(String startLine) throws Exception {
        // The file goes under start/ and is named after the package. The back end is given data's
        // root.
        Path start = data.newFolder("start").toPath();
        if (startLine != null) {
            Files.write(start.resolve(PACKAGE + ".txt"), startLine.getBytes());
        }
        backend = PromoBackend.start(data.getRoot().toPath());
        start();
    }

    private void startWithPlatlocality(String platlocality) throws Exception {
        // Version 1.0. After the second "~" come platlocality@platshow@mycountry@..., as
        // startupSavesTheReplyAndOpensSync checks. The back end's URL replaces {base}.
        startWith("1.0~t~{base}/play@{base}/whatsapp@{base}/redirect@Cluj@{base}/_stores.php~" + platlocality + "@webview@RO@t");
    }

    @Test
    public void startupSavesTheReplyAndOpensSync() throws Exception {
        backend = PromoBackend.start();
        start();

        String base = backend.baseUrl();
        assertEquals(PACKAGE, AppFiles.read(context, "userID.txt"));
        assertEquals(base + "/play", AppFiles.read(context, "play.txt"));
        assertEquals(base + "/whatsapp", AppFiles.read(context, "whatsapp.txt"));
        assertEquals(base + "/redirect", AppFiles.read(context, "redirect.txt"));
        assertEquals("Bucharest", AppFiles.read(context, "locality.txt"));
        assertEquals(base + "/_stores.php", AppFiles.read(context, "storesredirect.txt"));
        assertEquals("android", AppFiles.read(context, "platlocality.txt"));
        assertEquals("android", AppFiles.read(context, "platshow.txt"));
        assertEquals("RO", AppFiles.read(context, "mycountry.txt"));
        assertEquals("tapdaq-id", AppFiles.read(context, "tapdaq.txt"));
        // url.txt gets the redirect link, which Website and Chrome read.
        assertEquals(base + "/redirect", AppFiles.read(context, "url.txt"));
        assertEquals(Sync.class.getName(), Host.nextStarted().getComponent().getClassName());
        // Started once: no later network starts it again.
        assertTrue(Host.networkCallbacks().isEmpty());
    }

    @Test
    public void withoutNetworkBelowApi21TheRetryReplacesThisActivity() throws Exception {
        backend = PromoBackend.start();
        main = Host.launchOfflineBelowApi21(MainActivity.class);

        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherVersionOpensThePlayLink() throws Exception {
        // Only the version differs from startWithPlatlocality's lines, and that alone sends the
        // user to the play link.
        startWith("2.0~t~{base}/play@{base}/whatsapp@{base}/redirect@Cluj@{base}/_stores.php~android@android@RO@t");

        Intent next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(backend.baseUrl() + "/play", next.getDataString());
        assertEquals("New Version Available: Update your app now", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void replyThatDoesNotParseOpensThePlayStorePage() throws Exception {
        // A 404 reply counts as one that does not parse.
        startWith(null);

        Intent next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(PLAY_STORE, next.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void platlocalityWebviewOpensWebsite() throws Exception {
        startWithPlatlocality("webview");

        assertEquals(Website.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/redirect", AppFiles.read(context, "url.txt"));
    }

    @Test
    public void platlocalityWebOpensThePartnerSiteInTheBrowser() throws Exception {
        startWithPlatlocality("web");

        Intent next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://promo-startup.example/", next.getDataString());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void platlocalityChromeOpensChrome() throws Exception {
        startWithPlatlocality("chrome");

        assertEquals(Chrome.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    private Intent clickContact() {
        // No network is delivered here, so no start-up request is made; only the button is used.
        main = Host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Matched by the button's exact text.
        Host.tap(main.getWindow().getDecorView(), "Contact");
        assertTrue(main.isFinishing());
        return Host.nextStarted();
    }

    @Test
    public void contactOpensTheSavedWhatsappLink() throws Exception {
        // Started only because tearDown stops it; Contact needs no back end.
        backend = PromoBackend.start();
        // Written before the launch, as an earlier start-up would have done.
        AppFiles.write(context, "whatsapp.txt", "https://wa.example/send?phone=1");

        Intent next = clickContact();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://wa.example/send?phone=1", next.getDataString());
    }

    @Test
    public void contactWithoutSavedLinkFallsBack() throws Exception {
        backend = PromoBackend.start();

        // With no whatsapp.txt the built-in link is used. It is compared as exact text.
        assertEquals("https://api.whatsapp.com/send?phone=15550000000text=&source=&data=", clickContact().getDataString());
    }
}
