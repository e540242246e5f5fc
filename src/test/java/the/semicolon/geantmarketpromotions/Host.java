package the.semicolon.geantmarketpromotions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for the app under Robolectric, as Android would: starts Firebase at process
 * start, delivers the network-available callback, lets AsyncTasks finish and starts the activities
 * that the app asks for.
 */
class Host {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Future<?>> tasks = new ArrayList<>();
    private final Set<ConnectivityManager.NetworkCallback> delivered = new HashSet<>();

    Host() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "the.semicolon.geantmarketpromotions.firebaseinitprovider");
        ShadowPausedAsyncTask.overrideExecutor(runnable -> tasks.add(pool.submit(runnable)));
    }

    /**
     * Calls onAvailable on each network callback not called yet, then lets what it started finish.
     */
    void networkAvailable() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            if (delivered.add(callback)) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
        }
        settle();
    }

    /**
     * Waits for every AsyncTask started so far and idles the main looper, until none is left.
     */
    void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            tasks.remove(0).get(30, TimeUnit.SECONDS);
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
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The activity's name and the texts it shows.
     */
    static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
