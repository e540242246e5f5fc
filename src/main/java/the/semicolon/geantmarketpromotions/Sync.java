/*
 * Logs in at startup and then hands off to MyStore. onCreate reads a server address from
 * storesredirect.txt and, through readUser, the stored user id from userID.txt. getStartup then
 * waits for a network and calls LoginFunction. Its AsyncTask posts the email and password as form
 * fields through LoginParseClass in the background, then on the main thread saves the first reply
 * line to stores.txt and opens MyStore. The parameter map, request body and reply live in instance
 * fields that these steps share.
 */
package the.semicolon.geantmarketpromotions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Sync extends AppCompatActivity {

    URL url;
    String storesredirect, country, Result, finalResult, storeid, platlink;
    OutputStream outputStream;
    BufferedReader bufferedReader;
    BufferedWriter bufferedWriter;
    String reademail, readpassword;
    String image, offerid, mycountry, platred;
    /**
     * Reused for every login; put overwrites the same two keys.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Holds the last reply line or the error text from postRequest.
     */
    String FinalHttpData = "";
    LoginParseClass loginParseClass = new LoginParseClass();
    StringBuilder stringBuilder = new StringBuilder();
    static final int READ_BLOCK_SIZE = 20000;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The whole file becomes storesredirect and is used verbatim as the POST address; a
        // missing file leaves it null.
        try {
            String s = "";
            FileInputStream fIN = openFileInput("storesredirect.txt");
            InputStreamReader isr = new InputStreamReader(fIN);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                storesredirect = s;

            }
            isr.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // readUser must come first because the login reads reademail and readpassword, and before
        // API 21 it runs at once inside getStartup.
        readUser();
        getStartup();

    }

    private void getStartup() {

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 21 and later the callback unregisters itself after the first network that
        // becomes available, so there is one login and one MyStore launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Default request; the system calls onAvailable once a matching network is up, not
            // during onCreate.
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder()
                            .build(),
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {

                            LoginFunction(reademail, readpassword);
                            connectivityManager.unregisterNetworkCallback(this);
                        }
                    });
        } else {
            // Before API 21 the active network is checked only once; if there is none, the delayed
            // restart below takes over.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                LoginFunction(reademail, readpassword);
            } else {
                Toast.makeText(this, "Internet slow, retrying in 5 seconds!", Toast.LENGTH_LONG).show();
                // Retries by starting a fresh Sync after 5 s. The current activity finishes, so
                // instances do not pile up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The restart goes through onCreate again, so both files are read anew.
                        Intent i = new Intent(Sync.this, Sync.class);
                        startActivity(i);
                        finish();

                    }
                }, 5000);
            }
        }
    }

    /**
     * All of userID.txt becomes reademail, and readpassword becomes the literal word empty. With
     * no file both are set to empty. An IOException during the read keeps what was read so far,
     * and leaves both null if it fails on the first read.
     */
    private void readUser() {
        try {
            String s1 = "";
            FileInputStream fIN = openFileInput("userID.txt");
            InputStreamReader isr = new InputStreamReader(fIN);
            char[] inputBuffer = new char[2000];
            int charRead;
            try {
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    s1 += readString;
                    reademail = s1;
                    readpassword = "empty";
                }
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            reademail = "empty";
            readpassword = "empty";
        }
    }

    /**
     * Starts the login task; email and password reach doInBackground as params 0 and 1.
     */
    public void LoginFunction(String email, String password) {

        class LoginFunctionClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                try {
                    super.onPostExecute(httpResponseMsg);

                    // MODE_PRIVATE replaces any earlier stores.txt, and the error text is saved
                    // the same way. A null reply, from an empty body, fails the write inside this
                    // catch, and MyStore still opens.
                    try (OutputStreamWriter osw = new OutputStreamWriter(openFileOutput("stores.txt", MODE_PRIVATE))) {
                        osw.write(httpResponseMsg);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Opens after every completed request, whether the reply is data or the error
                    // text.
                    Intent intent = new Intent(Sync.this, MyStore.class);
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(Sync.this, "Update | If you like our app, give us 5 stars.", Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(myintent);
                    finish();


                }
            }
            @Override
            protected String doInBackground(String... params) {
                // Fills the shared map before posting it; the reply is also kept in finalResult.
                hashMap.put("email", params[0]);
                hashMap.put("password", params[1]);
                finalResult = loginParseClass.postRequest(hashMap);
                return finalResult;
            }



        }
        new LoginFunctionClass().execute(email, password);

    }
    public class LoginParseClass {
        public String postRequest(HashMap<String, String> params) {
            try {
                // A null or malformed storesredirect throws here, and the error reply is returned
                // instead.
                url = new URL(storesredirect);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // 12 s limits for connecting and for reading the reply.
                httpURLConnection.setReadTimeout(12000);
                httpURLConnection.setConnectTimeout(12000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                outputStream = httpURLConnection.getOutputStream();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Writes the form-encoded body from FinalDataParse; the reply is awaited when the
                // response code is read.
                bufferedWriter.write(FinalDataParse(params));
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // Only 200 counts as success, and only the first reply line is kept: a body of a,
                // then b on the next line, yields a. Any other code gives the error text.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    FinalHttpData = bufferedReader.readLine();
                    bufferedReader.close();
                } else {
                    FinalHttpData = "Error: MA285";
                }
                httpURLConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                FinalHttpData = "Error: MA285";
            }

            return FinalHttpData;
        }

        /**
         * Builds the body as &key=value pairs in HashMap iteration order, not insertion order,
         * URL-encoded as UTF-8 and starting with &. For email x@y and password empty it gives
         * &email=x%40y&password=empty, or the two pairs swapped.
         */
        public String FinalDataParse(HashMap<String, String> params) throws UnsupportedEncodingException {

            stringBuilder.setLength(0);
            for (Map.Entry<String, String> entry : params.entrySet()) {

                // stringBuilder is a field, emptied above, so each call sends only its own pairs.
                stringBuilder.append("&");
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // Also kept in the Result field.
            Result = stringBuilder.toString();
            return Result;
        }

    }
    /**
     * Same as Slider's downloader.
     */
    private class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageFromInternet(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            Bitmap bimage = null;
            try {
                InputStream in = new URL(imageURL).openStream();
                bimage = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                Log.e("Error Message", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bimage;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }

    }
}
