package the.semicolon.geantmarketpromotions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for the app under Robolectric, as Android would: starts the manifest's
 * providers (Firebase, Picasso) at process start, delivers the network-available callback, lets
 * AsyncTasks finish and starts the activities that the app asks for.
 */
class Host {
    /**
     * A cached pool, so every submitted AsyncTask can run at once rather than queueing behind
     * another.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Future<?>> tasks = new ArrayList<>();
    /**
     * Callbacks already called. Each one gets onAvailable once, as after a single network arrival.
     */
    private final Set<ConnectivityManager.NetworkCallback> delivered = new HashSet<>();

    Host() throws ReflectiveOperationException {
        // A new process has no Picasso yet, but Robolectric keeps static fields from test to test,
        // and the Picasso of an earlier test has lost its dispatcher thread.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        // Cleared first, so FirebaseInitProvider can initialise Firebase again in this test.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "the.semicolon.geantmarketpromotions.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "the.semicolon.geantmarketpromotions.com.squareup.picasso");
        // AsyncTasks run on the pool and their futures are recorded, so settle can wait for each
        // one.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> tasks.add(pool.submit(runnable)));
    }

    /**
     * Calls onAvailable on each network callback not called yet, then lets what it started finish.
     */
    void networkAvailable() throws Exception {
        // A copy: a callback may unregister itself.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(networkCallbacks())) {
            if (delivered.add(callback)) {
                // A Network with netId 1.
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
        }
        settle();
    }

    /**
     * The network callbacks that the app has registered.
     */
    static Set<ConnectivityManager.NetworkCallback> networkCallbacks() {
        return shadowOf(connectivityManager()).getNetworkCallbacks();
    }

    private static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Starts the activity as on a device below API 21 without a network, and lets 5 s pass.
     */
    static <T extends Activity> T launchOfflineBelowApi21(Class<T> activityClass) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        // No active network, so connectivity checks see the device as offline.
        shadowOf(connectivityManager()).setActiveNetworkInfo(null);
        T activity = launch(activityClass, new Intent());
        // Runs main-looper work due within the next 5 s, such as delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /**
     * Waits for every AsyncTask started so far and idles the main looper, until none is left.
     */
    void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            // Removed before get, so a task started meanwhile joins the end of the list and is
            // waited for too. 30 s caps a stuck task with a TimeoutException.
            tasks.remove(0).get(30, TimeUnit.SECONDS);
            // Idles after each task so its onPostExecute runs, which may start more tasks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The next activity intent that the app started, or null.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activity of an intent as Android would, up to resumed and visible.
     */
    static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start, postCreate, resume and visible.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs what the lifecycle calls posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The activity's name and the texts it shows.
     */
    static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView())) {
            // Only shown, non-empty texts, so hidden views and empty labels are skipped.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return activity.getClass().getSimpleName() + " " + texts;
    }

    /**
     * Taps the view that shows this text, as a person would.
     */
    static void tap(View root, String text) {
        for (View view : views(root)) {
            // The whole text must match exactly. The first match in depth-first order is clicked.
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        // Fails the test rather than silently tapping nothing.
        throw new AssertionError("No view shows " + text);
    }

    /**
     * The view and all views below it.
     */
    static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, each parent before its children.
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
