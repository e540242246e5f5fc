package the.semicolon.geantmarketpromotions;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens the page in url.txt, written by MainActivity or Show, in a Chrome custom tab, then
 * finishes.
 */
public class Chrome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing url.txt or a failed launch is only printed. finish runs either way, so this
        // screen never stays open.
        try {
            new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(AppFiles.read(this, "url.txt")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
