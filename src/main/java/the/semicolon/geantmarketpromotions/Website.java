package the.semicolon.geantmarketpromotions;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page in url.txt, written by MainActivity, Show or NotifyService, in a WebView.
 */
public class Website extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.website);

        WebView webView = findViewById(R.id.webView);
        // Links the page opens stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        try {
            // A missing url.txt is only printed and nothing is loaded. Unlike Chrome, this
            // activity stays open.
            webView.loadUrl(AppFiles.read(this, "url.txt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
