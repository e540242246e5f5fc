package the.semicolon.geantmarketpromotions;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import promobackend.PromoBackend;

/**
 * Starts the app as Android would, against the back end's stand-in, and prints each screen it
 * shows until MyStore lists the stores. Not run by the test command: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Stopped in finally, so a failing step still shuts the back end down.
        PromoBackend backend = PromoBackend.start();
        try {
            Host host = new Host();
            MainActivity main = Host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER));
            // Set after launch but before networkAvailable, whose callback makes the start-up
            // request.
            main.appstartupURL = backend.baseUrl() + "/_start.php?appid=";
            Activity activity = main;
            System.out.println(Host.screen(activity));
            host.networkAvailable();
            Intent next;
            // Stops at MyStore, or when the app starts nothing more.
            while (!(activity instanceof MyStore) && (next = Host.nextStarted()) != null) {
                System.out.println("-> " + next);
                // Intents with no component, such as ACTION_VIEW links, are printed but not
                // launched.
                if (next.getComponent() == null) {
                    continue;
                }
                activity = Host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                System.out.println(Host.screen(activity));
                host.networkAvailable();
            }
        } finally {
            backend.stop();
        }
    }
}
