/*
 * Runs the app's startup by posting to a startup endpoint and acting on its reply. onCreate first
 * stores the package name as appid, writes it to userID.txt and reads it back into reademail, and
 * subscribes to a messaging topic named after the package. It then waits for a network before
 * calling LoginFunction. LoginFunction posts email and password from an AsyncTask through
 * LoginParseClass. onPostExecute then splits the one-line reply into fields, saves each field to
 * its own private file, and opens the next screen or a store page. Reply fields, hashMap and
 * stringBuilder are activity fields, so each request reuses them.
 */
package the.semicolon.geantmarketpromotions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * readUser sets both before getStartup runs; they become "empty" only when userID.txt can't be
     * opened.
     */
    String reademail, readpassword, appid;
    /**
     * Size in chars of each read chunk in contact.
     */
    static final int READ_BLOCK_SIZE = 50000;

    /**
     * postRequest appends appid to this, so the query carries the package name.
     */
    String appstartupURL = "https://www.promo-startup.example/_start.php?appid=";

    String Result;
    OutputStream outputStream;
    URL url;
    BufferedReader bufferedReader;
    StringBuilder stringBuilder;
    HashMap<String, String> hashMap;
    LoginParseClass loginParseClass;
    /**
     * links and variables hold the third and fourth "~" sections of the reply, each split again on
     * "@".
     */
    String finalResult, links, variables;
    String play, whatsapp, redirect, locality, storesredirect;
    /**
     * tapdaq is set twice in onPostExecute: first from the second "~" section, then from the
     * fourth "@" field of variables when that field exists.
     */
    String platshow, platlocality, tapdaq, mycountry, interstitialNotify, interstitialWebsite, bannerWebsite, ads, localityredirect, platred;
    /**
     * appversion is compared with the installed versionName to choose between routing and the
     * update page.
     */
    String appversion, packagewithdot;
    BufferedWriter bufferedWriter;
    /**
     * Holds the latest reply line or the error text. postRequest returns it, and doInBackground
     * copies it to finalResult.
     */
    String FinalHttpData = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // appid must be set before readUser and subscribeTopic, which both use it. readUser must
        // run before getStartup, which passes reademail on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        hashMap = new HashMap<>();

        loginParseClass = new LoginParseClass();
        stringBuilder = new StringBuilder();

        appid = getPackageName();

        readUser();
        subscribeTopic();

        getStartup();
    }

    private void getStartup() {
        // Whichever branch runs, LoginFunction runs only once a network is reported, or not at all
        // in this activity.
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // network available callback is available from api 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This request has no capabilities set, so onAvailable can fire once for each network
            // that appears, and again on each reconnect. The callback unregisters itself after the
            // first one, so the startup runs once.
            connMgr.registerNetworkCallback(new NetworkRequest.Builder()
                            .build(),
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(final Network network) {
                            //take action when network connection is gained
                            LoginFunction(reademail, readpassword);
                            connMgr.unregisterNetworkCallback(this);
                        }
                    });
        } else {
            //below api 21, check the active network once
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A null NetworkInfo means no active network and counts as not connected.
            boolean isConnectedBelow21 = networkInfo != null && networkInfo.isConnected();
            if (isConnectedBelow21) {
                //take action when network connection is gained
                LoginFunction(reademail, readpassword);
            } else{
                // Below API 21 there is no callback. The only retry is to start a fresh
                // MainActivity after 5000 ms, and that activity repeats the whole startup. This
                // activity finishes, so the retries do not stack on the back stack.
                Toast.makeText(this, "Internet slow, retrying in 5 seconds!" , Toast.LENGTH_LONG).show();

                // Handler() binds to the looper of the calling thread, here the main thread, so
                // the restart runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        // Start your app main activity

                        Intent i = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }, 5000);
            }
        }
    }

    private void subscribeTopic() {
        // The topic name is the package name, matching the channel id NotifyService uses. The
        // success listener does nothing.
        FirebaseMessaging.getInstance().subscribeToTopic(appid)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });
    }

    /**
     * Writes appid to userID.txt and then reads the same file back. When the write succeeds,
     * reademail ends as appid and readpassword as "empty". If the file can't be opened for
     * reading, both are set to "empty".
     */
    private void readUser() {
        try {
            FileOutputStream fOut = openFileOutput("userID.txt", MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(appid);
            osw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            FileInputStream fIN = openFileInput("userID.txt");
            InputStreamReader isr = new InputStreamReader(fIN);
            char[] inputBuffer = new char[2000];
            String s1 = "";
            int charRead;

            // read returns -1 at end of stream, which ends the loop. Each pass appends one chunk
            // of up to 2000 chars, so reademail holds the whole text after the last pass.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                //---convert the chars to a String---
                String readString =
                        String.copyValueOf(inputBuffer, 0, charRead);
                s1 += readString;
                inputBuffer = new char[2000];
                reademail = s1;
                readpassword = "empty";
            }
            isr.close();
        } catch (FileNotFoundException el) {
            reademail = "empty";
            readpassword = "empty";
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the address saved in whatsapp.txt by onPostExecute, then finishes. Any exception, such
     * as a missing file or no app for the intent, opens the fixed fallback address instead. An
     * empty file skips the loop, so nothing opens and the activity stays.
     */
    public void contact(View v){
        try {

            FileInputStream fIN = openFileInput("whatsapp.txt");
            InputStreamReader isr = new InputStreamReader(fIN);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s1 = "";
            int charRead;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                //---convert the chars to a String---
                String readString =
                        String.copyValueOf(inputBuffer, 0, charRead);
                s1 += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
                // The intent starts inside the loop, after each chunk. A file longer than
                // READ_BLOCK_SIZE chars would start it once per chunk, with the text read so far.
                Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse(s1));
                startActivity(myintent);
                finish();
            }
            isr.close();

        } catch (Exception e) {
            e.printStackTrace();

            Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=15550000000text=&source=&data="));
            startActivity(myintent);
            finish();
        }
    }

    /**
     * The lint suppression covers the local AsyncTask class, which keeps a reference to this
     * activity while the request runs.
     */
    @SuppressLint("StaticFieldLeak")
    public void LoginFunction(final String email, final String password) {
        class LoginFunctionClass extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                try {
                    super.onPostExecute(httpResponseMsg);

                    // The reply is expected as version~tapdaq~links~variables. The error text
                    // "Error: MA285" has no "~", so s1 has one element and s1[1] throws. A null
                    // reply throws on split. Both cases land in the outer catch and open the store
                    // page.
                    String[] s1 = httpResponseMsg.split("~");
                    appversion = s1[0];
                    tapdaq = s1[1];
                    links = s1[2];
                    variables = s1[3];

                    //Links Read
                    try {
                        // For example, "a@b@c@d@e" gives play=a through storesredirect=e. With
                        // only three parts, y[3] throws after play, whatsapp and redirect are set,
                        // and locality and storesredirect keep their earlier values, null on a
                        // first run.
                        String[] y = links.split("@");
                        play = y[0];
                        whatsapp = y[1];
                        redirect = y[2];
                        locality = y[3];
                        storesredirect = y[4];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Variable Read
                    try {
                        String[] y = variables.split("@");
                        platlocality = y[0];
                        platshow = y[1];
                        mycountry = y[2];
                        // Overwrites the tapdaq value taken from the second "~" section.
                        tapdaq = y[3];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(MainActivity.this, "Update | If you like our app, give us 5 stars.", Toast.LENGTH_LONG).show();

                    Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(myintent);
                    finish();
                    return;
                }

                //Write File
                try {
                    FileOutputStream fOut = openFileOutput("play.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(play);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("whatsapp.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(whatsapp);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("redirect.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(redirect);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("locality.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(locality);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("storesredirect.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(storesredirect);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("platlocality.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(platlocality);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("platshow.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(platshow);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("mycountry.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(mycountry);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fOut = openFileOutput("tapdaq.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(tapdaq);
                    osw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                //Throw Activity
                try {
                    // Runs after the files are written, so the screens started here can read them.
                    // A failure here, such as a null versionName, is only printed and nothing is
                    // opened.
                    PackageManager pm = getPackageManager();
                    PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
                    String verName = pInfo.versionName;

                    if (verName.equals(appversion)) {
                        try {
                            // NotifyService also writes url.txt, with a push link, before opening
                            // Website. Here it gets redirect.
                            FileOutputStream fOut = openFileOutput("url.txt", MODE_PRIVATE);
                            OutputStreamWriter osw2 = new OutputStreamWriter(fOut);
                            osw2.write(redirect);
                            osw2.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // "webview" contains "web", so it must be tested before the "web" branch.
                        // A platlocality matching none of the four words, or a null one, starts
                        // nothing and leaves this activity open.
                        if (platlocality.contains("android")) {

                            // Only the "web" branch calls finish; the Sync, Website and Chrome
                            // branches leave this activity under the new one.
                            Intent myintent = new Intent(MainActivity.this, Sync.class);
                            startActivity(myintent);

                        } else if (platlocality.contains("webview")) {

                            Intent myintent = new Intent(MainActivity.this, Website.class);
                            startActivity(myintent);

                        } else if (platlocality.contains("web")) {

                            Toast.makeText(MainActivity.this, "Opps there is an error! Check offers on our partner Website.", Toast.LENGTH_LONG).show();
                            Toast.makeText(MainActivity.this, "عفوا هناك خطأ! تحقق من العروض على موقع شركائنا.", Toast.LENGTH_LONG).show();

                            Intent myintent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://promo-startup.example/"));
                            startActivity(myintent);
                            finish();

                        } else if (platlocality.contains("chrome")) {

                            Intent myintent = new Intent(MainActivity.this, Chrome.class);
                            startActivity(myintent);

                        }

                    } else {

                        Toast.makeText(MainActivity.this, "New Version Available: Update your app now", Toast.LENGTH_LONG).show();

                        // play comes from the first "@" field of links, so a reply without it
                        // gives a null Uri.
                        Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse(play));
                        startActivity(myintent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... params) {

                // hashMap and stringBuilder are fields shared by every request. put overwrites the
                // same two keys, and FinalDataParse empties the builder first.
                hashMap.put("email", params[0]);
                hashMap.put("password", params[1]);
                // Runs the blocking request on the AsyncTask's background thread. onPostExecute
                // then receives the returned string on the main thread.
                finalResult = loginParseClass.postRequest(hashMap);
                return finalResult;
            }
        }

        // Arguments are email then password, matching params[0] and params[1] in doInBackground.
        new LoginFunctionClass().execute(email, password);
    }

    /**
     * Uses the activity's url, outputStream, bufferedWriter, bufferedReader and stringBuilder
     * fields instead of locals.
     */
    public class LoginParseClass {

        /**
         * Posts params as a URL-encoded form and returns the first line of the body on HTTP 200,
         * or the error text otherwise.
         */
        public String postRequest(HashMap<String, String> params) {

            try {
                url = new URL(appstartupURL + appid);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                // Allows 12 s to connect and 12 s between reads. A timeout is caught below, and
                // the method returns the error reply.
                huc.setReadTimeout(12000);
                huc.setConnectTimeout(12000);
                huc.setRequestMethod("POST");
                huc.setDoInput(true);
                huc.setDoOutput(true);

                // The body is written and the stream closed before getResponseCode, which
                // completes the request and reads the status.
                outputStream = huc.getOutputStream();
                bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));

                bufferedWriter.write(FinalDataParse(params));
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    bufferedReader = new BufferedReader(new InputStreamReader(huc.getInputStream()));

                    // Only the first line is kept. readLine returns null for an empty body, and
                    // onPostExecute then takes its catch path.
                    FinalHttpData = bufferedReader.readLine();
                    bufferedReader.close();

                } else {

                    FinalHttpData = "Error: MA285";
                }
                huc.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request is an error too, not the previous result.
                FinalHttpData = "Error: MA285";
            }

            return FinalHttpData;
        }

        /**
         * Builds the form body from params. HashMap fixes no order, so the pairs may come out in
         * either order.
         */
        public String FinalDataParse(HashMap<String, String> params) throws UnsupportedEncodingException {

            stringBuilder.setLength(0);
            for (Map.Entry<String, String> entry : params.entrySet()) {

                // Each pair is prefixed with "&", so the body starts with "&", for example
                // "&password=empty&email=x". The builder is emptied above, so each call sends
                // only its own pairs.
                stringBuilder.append("&");
                // URLEncoder turns spaces into "+" and escapes "&" and "=", so values can't break
                // the pair structure.
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            Result = stringBuilder.toString();

            return Result;
        }
    }
}
