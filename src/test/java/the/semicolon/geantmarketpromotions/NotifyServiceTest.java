/*
 * Checks that a Firebase data message handed to NotifyService posts a notification and sets where
 * a tap on it leads. The message title packs four tilde-separated fields: target screen, title,
 * link and notification id. The body and the image URL travel as their own data keys. Each test
 * starts a PromoBackend on loopback so the image URL can be fetched, and stops it afterwards. The
 * push helper builds the service, delivers the message, then reads the notification back from the
 * shadow NotificationManager under the expected id.
 */
package the.semicolon.geantmarketpromotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promobackend.PromoBackend;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PromoBackend backend;

    @Before
    public void setUp() throws Exception {
        new Host();
        backend = PromoBackend.start();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts its own on a fresh port instead of leaving this
        // one running.
        backend.stop();
    }

    /**
     * Delivers a push as Firebase would and returns the notification it shows.
     */
    private Notification push(String title, int id) {
        // create() runs the service's onCreate before onMessageReceived is called on it directly,
        // in place of a delivery by Firebase.
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("title", title)
                .addData("body", "Up to 50% off")
                .addData("image", backend.baseUrl() + "/images/offer1.png")
                .build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must equal the fourth tilde field of the title; with no notification under it
        // this gives null, which assertNotNull rejects.
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        return notification;
    }

    @Test
    public void pushForWebsiteShowsTheNotificationAndItsTapOpensTheLink() throws Exception {
        Notification notification = push("Website~Weekend offers~https://offers.example/weekend~7", 7);

        assertEquals("Weekend offers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Up to 50% off", notification.extras.getString(Notification.EXTRA_TEXT));
        // EXTRA_PICTURE is only set once the image was fetched from the backend's
        // /images/offer1.png.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("https://offers.example/weekend", AppFiles.read(context, "url.txt"));
        assertEquals(Website.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushForAnotherActivityOpensMainActivity() {
        // "Slider" is not Website, so the tap falls back to MainActivity; 8 is both the fourth
        // field and the id looked up.
        Notification notification = push("Slider~New offers~https://offers.example/new~8", 8);

        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
