/*
 * Displays one promotional offer picked on an earlier screen, either by handing its link to
 * another screen or a browser, or by showing it as a swipeable image slider under an ad banner.
 * onCreate first calls setLinks to read offersdata.txt into per-offer links, text fields and
 * thumbnails. It then reads imageids.txt into six ids, maps the "click" intent extra to one id and
 * link, and reads platshow.txt to pick how the offer is opened. setViewPager then builds the
 * slider from the chosen id and offer 1's text fields. These steps share the activity's String
 * fields, so setLinks and the id read must run before the mapping, and the mapping before the
 * platshow switch and the slider.
 */
package the.semicolon.geantmarketpromotions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose state lives entirely in String fields filled by three private-file reads during
 * onCreate; nothing here reads them again later, so changes to those files take effect only when
 * the activity is created again.
 */
public class Show extends AppCompatActivity {

    /**
     * Shared state between the file reads and setViewPager. showlinkN, dataN and thumbnailN come
     * from offersdata.txt, dataNline1 to dataNline4 are the ':'-split parts of dataN, imageidN
     * come from imageids.txt, and imageid and showlink hold the pair chosen by the click mapping.
     * Every field starts null and stays null when its source field is missing or a read throws
     * before reaching it.
     */
    String country, click, image, thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5,thumbnail6, imageid, showlink, offerid, imageid1, showlink1, imageid2, showlink2, imageid3, showlink3, imageid4, showlink4, imageid5, showlink5, imageid6, showlink6, storeid, data1, data1line1, data1line2, data1line3, data1line4, data2, data2line1, data2line2, data2line3, data2line4, data3, data3line1, data3line2, data3line3, data3line4, data4, data4line1, data4line2, data4line3, data4line4, data5, data5line1, data5line2, data5line3, data5line4, data6, data6line1, data6line2, data6line3, data6line4;

    /**
     * Kept as a field so the banner view outlives onCreate; it is looked up only after
     * setContentView, because the view exists only once the layout is inflated.
     */
    private AdView mAdView;

    /**
     * Runs the whole screen setup in a fixed order: ad, setLinks, id file, click mapping, platform
     * switch, slider. Each file read catches its own exceptions, so a missing or short file leaves
     * fields null rather than stopping onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById, since the ad view and the ViewPager2 both come from
        // this layout.
        setContentView(R.layout.show);


        //Admob
        mAdView = findViewById(R.id.adView);
        // A default request with no extras; loadAd fetches in the background, so the rest of
        // onCreate does not wait for the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Runs before the click mapping because that mapping copies showlink1 to showlink6, which
        // only setLinks assigns.
        setLinks();


        // Selected offer
        click = getIntent().getStringExtra("click");

        // imageids.txt holds '%'-separated ids, read into imageid1..imageid6; the fifth and sixth
        // may be left out and then stay null. Fewer than four fields throws inside this try, so
        // it is logged and any remaining ids stay null.
        try {
            // openFileInput reads from this app's private files directory; when imageids.txt is
            // absent it throws FileNotFoundException, the catch below logs it, and all six ids
            // stay null.
            FileInputStream fileInput = openFileInput("imageids.txt");
            InputStreamReader InputRead = new InputStreamReader(fileInput);

            // Each read call fills at most 20000 chars; longer content arrives in several chunks
            // that are appended to s.
            char[] inputBuffer = new char[20000];
            String s = "";
            int charRead;

            // read returns -1 at end of stream, which ends the loop. Each pass re-splits
            // everything read so far, so the ids set on the last pass reflect the whole file, but
            // an earlier pass over a partial text with fewer than four fields throws and ends the
            // read there.
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                // char to string conversion
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;

                // String.split drops trailing empty strings, so "a%b%c%d%" yields four elements
                // and leaves imageid5 and imageid6 null, exactly like "a%b%c%d".
                String[] data = s.split("%");

                // Example: "11%22%33%44%55%66" sets imageid1 to "11" through imageid6 to "66";
                // with "11%22", data[2] throws after imageid1 and imageid2 are set, so those two
                // keep their values.
                imageid1 = data[0];
                imageid2 = data[1];
                imageid3 = data[2];
                imageid4 = data[3];
                // Only the two optional ids are length-checked; the first four are indexed
                // directly.
                imageid5 = data.length > 4 ? data[4] : null;
                imageid6 = data.length > 5 ? data[5] : null;
            }
            InputRead.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Maps the clicked tile to its id and link. "1".."4" set both, and so do "A" and "B", the
        // fifth and sixth offers. Any other value leaves both null.
        if (click.equals("1")){
            // Each check below is its own if rather than an else-if, but click can equal only one
            // of the strings, so at most one pair is assigned.
            imageid = imageid1;
            showlink = showlink1;
        }
        if (click.equals("A")){
            // Example: click "A" picks the fifth file entries, imageid5 and showlink5, and is
            // checked between "1" and "2" only by placement; the order of these ifs has no effect
            // on the result.
            imageid = imageid5;
            showlink = showlink5;
        }
        if (click.equals("2")){
            imageid = imageid2;
            showlink = showlink2;
        }
        if (click.equals("3")){
            imageid = imageid3;
            showlink = showlink3;
        }
        if (click.equals("B")){
            // Example: click "B" gives imageid6 and showlink6; if imageids.txt had only four
            // fields, imageid stays null here even though showlink6 may be set.
            imageid = imageid6;
            showlink = showlink6;
        }
        if (click.equals("4")){
            imageid = imageid4;
            showlink = showlink4;
        }


        try {
            // platshow.txt decides how the chosen offer opens; if it is missing, the catch logs
            // the exception and onCreate goes straight to the slider.
            FileInputStream fileInput = openFileInput("platshow.txt");
            InputStreamReader InputRead = new InputStreamReader(fileInput);

            char[] inputBuffer = new char[20000];
            String s = "";
            int charRead;

            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                // char to string conversion
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                // Same chunked read as the id file; the switch runs after each chunk, so for
                // content longer than one chunk the partial text is matched first.
                s += readstring;

                // Compares the whole text read so far, so the file must hold exactly one of these
                // words with nothing around it; "webview\n" or any other content matches no case
                // and, like "android", leaves the offer to the slider.
                switch (s) {
                    // Does nothing here, so the offer is shown only in the slider built by
                    // setViewPager.
                    case "android":
                        break;
                    case "webview":
                        // url.txt is rewritten in private mode on every open, replacing any
                        // earlier link; try-with-resources closes the writer, flushing the link to
                        // the file before the Website activity is started.
                        try (OutputStreamWriter outputWriter = new OutputStreamWriter(openFileOutput("url.txt", MODE_PRIVATE))) {
                            // If showlink is null this throws. The exception is caught, and the
                            // offer is shown in the slider below instead of an empty link.
                            outputWriter.write(showlink);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This break leaves the switch, so when the write fails the Website
                            // activity is not started and the activity stays open.
                            break;
                        }
                        startActivity(new Intent(this, Website.class));
                        // finish() ends the activity once the new screen is started, but it does
                        // not return from onCreate, so setViewPager below still runs.
                        finish();
                        break;
                    case "chrome":
                        // Same write as the webview case; only the started activity differs,
                        // Chrome instead of Website.
                        try (OutputStreamWriter outputWriter = new OutputStreamWriter(openFileOutput("url.txt", MODE_PRIVATE))) {
                            outputWriter.write(showlink);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // As above, a failed write skips starting Chrome and keeps this
                            // activity open with the slider.
                            break;
                        }
                        startActivity(new Intent(this, Chrome.class));
                        finish();
                        break;
                    case "web":
                        // Shows an English toast and then an Arabic-language toast, both long; the
                        // second is queued and appears after the first.
                        Toast.makeText(this, "Opps there is an error! Check offers on our partner Website.",
                                Toast.LENGTH_LONG).show();
                        Toast.makeText(this, "عفوا هناك خطأ! تحقق من العروض على موقع شركائنا.",
                                Toast.LENGTH_LONG).show();
                        // Opens an https address built from a fixed prefix and imageid in whatever
                        // app handles ACTION_VIEW; a null imageid is concatenated as the text
                        // "null". If no app can handle the intent, the ActivityNotFoundException
                        // reaches the outer catch and finish is skipped.
                        Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/show-offers/" + imageid + "/"));
                        startActivity(myintent);
                        finish();
                        break;
                }
            }
            // Closing the reader also closes the FileInputStream it wraps.
            InputRead.close();
    } catch(
    Exception e) {
        e.printStackTrace();
    }
    // Runs after every platshow outcome, including the cases that called finish, since nothing
    // above returns early.
    setViewPager();
}


        /**
         * Builds 101 slides, one for each image index from 0 to 100, and attaches them to the
         * ViewPager2 with a slight vertical shrink on off-center pages. Every slide takes its
         * title from data1line2, its location from data1line3 and its starRating from data1line4,
         * whatever tile was clicked; only the image URL differs between slides.
         */
        public void setViewPager() {
        // Looked up by id on each call, so setViewPager must run after setContentView.
        ViewPager2 imageslider = findViewById(R.id.ShowViewpager);
        List<SliderLocation> SliderLocations = new ArrayList<>();

        // image link and image advertisement heading
        SliderLocation location = new SliderLocation();
        // Each URL is a fixed host path, then imageid, "_image-" and the index; for imageid "42"
        // this slide loads 42_image-0.jpg, and a null imageid yields null_image-0.jpg.
        location.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "0.jpg";
        // These three values may be null when offersdata.txt was missing or too short; they are
        // passed to the adapter as they are.
        location.title = data1line2;
        location.location = data1line3;
        location.starRating = data1line4;
        SliderLocations.add(location);

        SliderLocation location1 = new SliderLocation();
        // Same pattern with index 1; each later block differs only in the number before .jpg, so
        // the slide at position n shows image n.
        location1.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "1.jpg";
        location1.title = data1line2;
        location1.location = data1line3;
        location1.starRating = data1line4;
        SliderLocations.add(location1);

        SliderLocation location2 = new SliderLocation();
        location2.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "2.jpg";
        location2.title = data1line2;
        location2.location = data1line3;
        location2.starRating = data1line4;
        SliderLocations.add(location2);

        SliderLocation location3 = new SliderLocation();
        location3.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "3.jpg";
        location3.title = data1line2;
        location3.location = data1line3;
        location3.starRating = data1line4;
        SliderLocations.add(location3);

        SliderLocation location4 = new SliderLocation();
        location4.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "4.jpg";
        location4.title = data1line2;
        location4.location = data1line3;
        location4.starRating = data1line4;
        SliderLocations.add(location4);

        SliderLocation location5 = new SliderLocation();
        location5.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "5.jpg";
        location5.title = data1line2;
        location5.location = data1line3;
        location5.starRating = data1line4;
        SliderLocations.add(location5);

        SliderLocation location6 = new SliderLocation();
        location6.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "6.jpg";
        location6.title = data1line2;
        location6.location = data1line3;
        location6.starRating = data1line4;
        SliderLocations.add(location6);

        SliderLocation location7 = new SliderLocation();
        location7.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "7.jpg";
        location7.title = data1line2;
        location7.location = data1line3;
        location7.starRating = data1line4;
        SliderLocations.add(location7);

        SliderLocation location8 = new SliderLocation();
        location8.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "8.jpg";
        location8.title = data1line2;
        location8.location = data1line3;
        location8.starRating = data1line4;
        SliderLocations.add(location8);

        SliderLocation location9 = new SliderLocation();
        location9.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "9.jpg";
        location9.title = data1line2;
        location9.location = data1line3;
        location9.starRating = data1line4;
        SliderLocations.add(location9);

        SliderLocation location10 = new SliderLocation();
        location10.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "10.jpg";
        location10.title = data1line2;
        location10.location = data1line3;
        location10.starRating = data1line4;
        SliderLocations.add(location10);

        SliderLocation location11 = new SliderLocation();
        location11.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "11.jpg";
        location11.title = data1line2;
        location11.location = data1line3;
        location11.starRating = data1line4;
        SliderLocations.add(location11);

        SliderLocation location12 = new SliderLocation();
        location12.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "12.jpg";
        location12.title = data1line2;
        location12.location = data1line3;
        location12.starRating = data1line4;
        SliderLocations.add(location12);

        SliderLocation location13 = new SliderLocation();
        location13.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "13.jpg";
        location13.title = data1line2;
        location13.location = data1line3;
        location13.starRating = data1line4;
        SliderLocations.add(location13);

        SliderLocation location14 = new SliderLocation();
        location14.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "14.jpg";
        location14.title = data1line2;
        location14.location = data1line3;
        location14.starRating = data1line4;
        SliderLocations.add(location14);

        SliderLocation location15 = new SliderLocation();
        location15.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "15.jpg";
        location15.title = data1line2;
        location15.location = data1line3;
        location15.starRating = data1line4;
        SliderLocations.add(location15);

        SliderLocation location16 = new SliderLocation();
        location16.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "16.jpg";
        location16.title = data1line2;
        location16.location = data1line3;
        location16.starRating = data1line4;
        SliderLocations.add(location16);

        SliderLocation location17 = new SliderLocation();
        location17.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "17.jpg";
        location17.title = data1line2;
        location17.location = data1line3;
        location17.starRating = data1line4;
        SliderLocations.add(location17);

        SliderLocation location18 = new SliderLocation();
        location18.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "18.jpg";
        location18.title = data1line2;
        location18.location = data1line3;
        location18.starRating = data1line4;
        SliderLocations.add(location18);

        SliderLocation location19 = new SliderLocation();
        location19.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "19.jpg";
        location19.title = data1line2;
        location19.location = data1line3;
        location19.starRating = data1line4;
        SliderLocations.add(location19);

        SliderLocation location20 = new SliderLocation();
        location20.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "20.jpg";
        location20.title = data1line2;
        location20.location = data1line3;
        location20.starRating = data1line4;
        SliderLocations.add(location20);

        SliderLocation location21 = new SliderLocation();
        location21.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "21.jpg";
        location21.title = data1line2;
        location21.location = data1line3;
        location21.starRating = data1line4;
        SliderLocations.add(location21);

        SliderLocation location22 = new SliderLocation();
        location22.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "22.jpg";
        location22.title = data1line2;
        location22.location = data1line3;
        location22.starRating = data1line4;
        SliderLocations.add(location22);

        SliderLocation location23 = new SliderLocation();
        location23.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "23.jpg";
        location23.title = data1line2;
        location23.location = data1line3;
        location23.starRating = data1line4;
        SliderLocations.add(location23);

        SliderLocation location24 = new SliderLocation();
        location24.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "24.jpg";
        location24.title = data1line2;
        location24.location = data1line3;
        location24.starRating = data1line4;
        SliderLocations.add(location24);

        SliderLocation location25 = new SliderLocation();
        location25.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "25.jpg";
        location25.title = data1line2;
        location25.location = data1line3;
        location25.starRating = data1line4;
        SliderLocations.add(location25);

        SliderLocation location26 = new SliderLocation();
        location26.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "26.jpg";
        location26.title = data1line2;
        location26.location = data1line3;
        location26.starRating = data1line4;
        SliderLocations.add(location26);

        SliderLocation location27 = new SliderLocation();
        location27.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "27.jpg";
        location27.title = data1line2;
        location27.location = data1line3;
        location27.starRating = data1line4;
        SliderLocations.add(location27);

        SliderLocation location28 = new SliderLocation();
        location28.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "28.jpg";
        location28.title = data1line2;
        location28.location = data1line3;
        location28.starRating = data1line4;
        SliderLocations.add(location28);

        SliderLocation location29 = new SliderLocation();
        location29.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "29.jpg";
        location29.title = data1line2;
        location29.location = data1line3;
        location29.starRating = data1line4;
        SliderLocations.add(location29);

        SliderLocation location30 = new SliderLocation();
        location30.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "30.jpg";
        location30.title = data1line2;
        location30.location = data1line3;
        location30.starRating = data1line4;
        SliderLocations.add(location30);

        SliderLocation location31 = new SliderLocation();
        location31.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "31.jpg";
        location31.title = data1line2;
        location31.location = data1line3;
        location31.starRating = data1line4;
        SliderLocations.add(location31);

        SliderLocation location32 = new SliderLocation();
        // Position 32 in the list, image 32; list position and image index stay equal because
        // blocks are added in ascending order.
        location32.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "32.jpg";
        location32.title = data1line2;
        location32.location = data1line3;
        location32.starRating = data1line4;
        SliderLocations.add(location32);

        SliderLocation location33 = new SliderLocation();
        location33.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "33.jpg";
        location33.title = data1line2;
        location33.location = data1line3;
        location33.starRating = data1line4;
        SliderLocations.add(location33);

        SliderLocation location34 = new SliderLocation();
        location34.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "34.jpg";
        location34.title = data1line2;
        location34.location = data1line3;
        location34.starRating = data1line4;
        SliderLocations.add(location34);

        SliderLocation location35 = new SliderLocation();
        location35.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "35.jpg";
        location35.title = data1line2;
        location35.location = data1line3;
        location35.starRating = data1line4;
        SliderLocations.add(location35);

        SliderLocation location36 = new SliderLocation();
        location36.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "36.jpg";
        location36.title = data1line2;
        location36.location = data1line3;
        location36.starRating = data1line4;
        SliderLocations.add(location36);

        SliderLocation location37 = new SliderLocation();
        location37.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "37.jpg";
        location37.title = data1line2;
        location37.location = data1line3;
        location37.starRating = data1line4;
        SliderLocations.add(location37);

        SliderLocation location38 = new SliderLocation();
        location38.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "38.jpg";
        location38.title = data1line2;
        location38.location = data1line3;
        location38.starRating = data1line4;
        SliderLocations.add(location38);

        SliderLocation location39 = new SliderLocation();
        location39.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "39.jpg";
        location39.title = data1line2;
        location39.location = data1line3;
        location39.starRating = data1line4;
        SliderLocations.add(location39);

        SliderLocation location40 = new SliderLocation();
        location40.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "40.jpg";
        location40.title = data1line2;
        location40.location = data1line3;
        location40.starRating = data1line4;
        SliderLocations.add(location40);

        SliderLocation location41 = new SliderLocation();
        location41.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "41.jpg";
        location41.title = data1line2;
        location41.location = data1line3;
        location41.starRating = data1line4;
        SliderLocations.add(location41);

        SliderLocation location42 = new SliderLocation();
        location42.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "42.jpg";
        location42.title = data1line2;
        location42.location = data1line3;
        location42.starRating = data1line4;
        SliderLocations.add(location42);

        SliderLocation location43 = new SliderLocation();
        location43.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "43.jpg";
        location43.title = data1line2;
        location43.location = data1line3;
        location43.starRating = data1line4;
        SliderLocations.add(location43);

        SliderLocation location44 = new SliderLocation();
        location44.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "44.jpg";
        location44.title = data1line2;
        location44.location = data1line3;
        location44.starRating = data1line4;
        SliderLocations.add(location44);

        SliderLocation location45 = new SliderLocation();
        location45.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "45.jpg";
        location45.title = data1line2;
        location45.location = data1line3;
        location45.starRating = data1line4;
        SliderLocations.add(location45);

        SliderLocation location46 = new SliderLocation();
        location46.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "46.jpg";
        location46.title = data1line2;
        location46.location = data1line3;
        location46.starRating = data1line4;
        SliderLocations.add(location46);

        SliderLocation location47 = new SliderLocation();
        location47.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "47.jpg";
        location47.title = data1line2;
        location47.location = data1line3;
        location47.starRating = data1line4;
        SliderLocations.add(location47);

        SliderLocation location48 = new SliderLocation();
        location48.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "48.jpg";
        location48.title = data1line2;
        location48.location = data1line3;
        location48.starRating = data1line4;
        SliderLocations.add(location48);

        SliderLocation location49 = new SliderLocation();
        location49.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "49.jpg";
        location49.title = data1line2;
        location49.location = data1line3;
        location49.starRating = data1line4;
        SliderLocations.add(location49);

        SliderLocation location50 = new SliderLocation();
        // Image 50 sits at position 50 of 101, so adding, removing or reordering a block shifts
        // every later position.
        location50.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "50.jpg";
        location50.title = data1line2;
        location50.location = data1line3;
        location50.starRating = data1line4;
        SliderLocations.add(location50);

        SliderLocation location51 = new SliderLocation();
        location51.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "51.jpg";
        location51.title = data1line2;
        location51.location = data1line3;
        location51.starRating = data1line4;
        SliderLocations.add(location51);

        SliderLocation location52 = new SliderLocation();
        location52.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "52.jpg";
        location52.title = data1line2;
        location52.location = data1line3;
        location52.starRating = data1line4;
        SliderLocations.add(location52);

        SliderLocation location53 = new SliderLocation();
        location53.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "53.jpg";
        location53.title = data1line2;
        location53.location = data1line3;
        location53.starRating = data1line4;
        SliderLocations.add(location53);

        SliderLocation location54 = new SliderLocation();
        location54.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "54.jpg";
        location54.title = data1line2;
        location54.location = data1line3;
        location54.starRating = data1line4;
        SliderLocations.add(location54);

        SliderLocation location55 = new SliderLocation();
        location55.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "55.jpg";
        location55.title = data1line2;
        location55.location = data1line3;
        location55.starRating = data1line4;
        SliderLocations.add(location55);

        SliderLocation location56 = new SliderLocation();
        location56.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "56.jpg";
        location56.title = data1line2;
        location56.location = data1line3;
        location56.starRating = data1line4;
        SliderLocations.add(location56);

        SliderLocation location57 = new SliderLocation();
        location57.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "57.jpg";
        location57.title = data1line2;
        location57.location = data1line3;
        location57.starRating = data1line4;
        SliderLocations.add(location57);

        SliderLocation location58 = new SliderLocation();
        location58.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "58.jpg";
        location58.title = data1line2;
        location58.location = data1line3;
        location58.starRating = data1line4;
        SliderLocations.add(location58);

        SliderLocation location59 = new SliderLocation();
        location59.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "59.jpg";
        location59.title = data1line2;
        location59.location = data1line3;
        location59.starRating = data1line4;
        SliderLocations.add(location59);

        SliderLocation location60 = new SliderLocation();
        location60.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "60.jpg";
        location60.title = data1line2;
        location60.location = data1line3;
        location60.starRating = data1line4;
        SliderLocations.add(location60);

        SliderLocation location61 = new SliderLocation();
        location61.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "61.jpg";
        location61.title = data1line2;
        location61.location = data1line3;
        location61.starRating = data1line4;
        SliderLocations.add(location61);

        SliderLocation location62 = new SliderLocation();
        location62.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "62.jpg";
        location62.title = data1line2;
        location62.location = data1line3;
        location62.starRating = data1line4;
        SliderLocations.add(location62);

        SliderLocation location63 = new SliderLocation();
        location63.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "63.jpg";
        location63.title = data1line2;
        location63.location = data1line3;
        location63.starRating = data1line4;
        SliderLocations.add(location63);

        SliderLocation location64 = new SliderLocation();
        location64.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "64.jpg";
        location64.title = data1line2;
        location64.location = data1line3;
        location64.starRating = data1line4;
        SliderLocations.add(location64);

        SliderLocation location65 = new SliderLocation();
        location65.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "65.jpg";
        location65.title = data1line2;
        location65.location = data1line3;
        location65.starRating = data1line4;
        SliderLocations.add(location65);

        SliderLocation location66 = new SliderLocation();
        location66.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "66.jpg";
        location66.title = data1line2;
        location66.location = data1line3;
        location66.starRating = data1line4;
        SliderLocations.add(location66);

        SliderLocation location67 = new SliderLocation();
        location67.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "67.jpg";
        location67.title = data1line2;
        location67.location = data1line3;
        location67.starRating = data1line4;
        SliderLocations.add(location67);

        SliderLocation location68 = new SliderLocation();
        location68.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "68.jpg";
        location68.title = data1line2;
        location68.location = data1line3;
        location68.starRating = data1line4;
        SliderLocations.add(location68);

        SliderLocation location69 = new SliderLocation();
        location69.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "69.jpg";
        location69.title = data1line2;
        location69.location = data1line3;
        location69.starRating = data1line4;
        SliderLocations.add(location69);

        SliderLocation location70 = new SliderLocation();
        location70.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "70.jpg";
        location70.title = data1line2;
        location70.location = data1line3;
        location70.starRating = data1line4;
        SliderLocations.add(location70);

        SliderLocation location71 = new SliderLocation();
        location71.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "71.jpg";
        location71.title = data1line2;
        location71.location = data1line3;
        location71.starRating = data1line4;
        SliderLocations.add(location71);

        SliderLocation location72 = new SliderLocation();
        location72.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "72.jpg";
        location72.title = data1line2;
        location72.location = data1line3;
        location72.starRating = data1line4;
        SliderLocations.add(location72);

        SliderLocation location73 = new SliderLocation();
        location73.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "73.jpg";
        location73.title = data1line2;
        location73.location = data1line3;
        location73.starRating = data1line4;
        SliderLocations.add(location73);

        SliderLocation location74 = new SliderLocation();
        location74.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "74.jpg";
        location74.title = data1line2;
        location74.location = data1line3;
        location74.starRating = data1line4;
        SliderLocations.add(location74);

        SliderLocation location75 = new SliderLocation();
        location75.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "75.jpg";
        location75.title = data1line2;
        location75.location = data1line3;
        location75.starRating = data1line4;
        SliderLocations.add(location75);

        SliderLocation location76 = new SliderLocation();
        location76.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "76.jpg";
        location76.title = data1line2;
        location76.location = data1line3;
        location76.starRating = data1line4;
        SliderLocations.add(location76);

        SliderLocation location77 = new SliderLocation();
        location77.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "77.jpg";
        location77.title = data1line2;
        location77.location = data1line3;
        location77.starRating = data1line4;
        SliderLocations.add(location77);

        SliderLocation location78 = new SliderLocation();
        location78.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "78.jpg";
        location78.title = data1line2;
        location78.location = data1line3;
        location78.starRating = data1line4;
        SliderLocations.add(location78);

        SliderLocation location79 = new SliderLocation();
        location79.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "79.jpg";
        location79.title = data1line2;
        location79.location = data1line3;
        location79.starRating = data1line4;
        SliderLocations.add(location79);

        SliderLocation location80 = new SliderLocation();
        location80.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "80.jpg";
        location80.title = data1line2;
        location80.location = data1line3;
        location80.starRating = data1line4;
        SliderLocations.add(location80);

        SliderLocation location81 = new SliderLocation();
        location81.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "81.jpg";
        location81.title = data1line2;
        location81.location = data1line3;
        location81.starRating = data1line4;
        SliderLocations.add(location81);

        SliderLocation location82 = new SliderLocation();
        location82.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "82.jpg";
        location82.title = data1line2;
        location82.location = data1line3;
        location82.starRating = data1line4;
        SliderLocations.add(location82);

        SliderLocation location83 = new SliderLocation();
        location83.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "83.jpg";
        location83.title = data1line2;
        location83.location = data1line3;
        location83.starRating = data1line4;
        SliderLocations.add(location83);

        SliderLocation location84 = new SliderLocation();
        location84.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "84.jpg";
        location84.title = data1line2;
        location84.location = data1line3;
        location84.starRating = data1line4;
        SliderLocations.add(location84);

        SliderLocation location85 = new SliderLocation();
        location85.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "85.jpg";
        location85.title = data1line2;
        location85.location = data1line3;
        location85.starRating = data1line4;
        SliderLocations.add(location85);

        SliderLocation location86 = new SliderLocation();
        location86.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "86.jpg";
        location86.title = data1line2;
        location86.location = data1line3;
        location86.starRating = data1line4;
        SliderLocations.add(location86);

        SliderLocation location87 = new SliderLocation();
        location87.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "87.jpg";
        location87.title = data1line2;
        location87.location = data1line3;
        location87.starRating = data1line4;
        SliderLocations.add(location87);

        SliderLocation location88 = new SliderLocation();
        location88.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "88.jpg";
        location88.title = data1line2;
        location88.location = data1line3;
        location88.starRating = data1line4;
        SliderLocations.add(location88);

        SliderLocation location89 = new SliderLocation();
        location89.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "89.jpg";
        location89.title = data1line2;
        location89.location = data1line3;
        location89.starRating = data1line4;
        SliderLocations.add(location89);

        SliderLocation location90 = new SliderLocation();
        location90.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "90.jpg";
        location90.title = data1line2;
        location90.location = data1line3;
        location90.starRating = data1line4;
        SliderLocations.add(location90);

        SliderLocation location91 = new SliderLocation();
        location91.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "91.jpg";
        location91.title = data1line2;
        location91.location = data1line3;
        location91.starRating = data1line4;
        SliderLocations.add(location91);

        SliderLocation location92 = new SliderLocation();
        location92.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "92.jpg";
        location92.title = data1line2;
        location92.location = data1line3;
        location92.starRating = data1line4;
        SliderLocations.add(location92);

        SliderLocation location93 = new SliderLocation();
        location93.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "93.jpg";
        location93.title = data1line2;
        location93.location = data1line3;
        location93.starRating = data1line4;
        SliderLocations.add(location93);

        SliderLocation location94 = new SliderLocation();
        location94.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "94.jpg";
        location94.title = data1line2;
        location94.location = data1line3;
        location94.starRating = data1line4;
        SliderLocations.add(location94);

        SliderLocation location95 = new SliderLocation();
        location95.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "95.jpg";
        location95.title = data1line2;
        location95.location = data1line3;
        location95.starRating = data1line4;
        SliderLocations.add(location95);

        SliderLocation location96 = new SliderLocation();
        location96.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "96.jpg";
        location96.title = data1line2;
        location96.location = data1line3;
        location96.starRating = data1line4;
        SliderLocations.add(location96);

        SliderLocation location97 = new SliderLocation();
        location97.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "97.jpg";
        location97.title = data1line2;
        location97.location = data1line3;
        location97.starRating = data1line4;
        SliderLocations.add(location97);

        SliderLocation location98 = new SliderLocation();
        location98.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "98.jpg";
        location98.title = data1line2;
        location98.location = data1line3;
        location98.starRating = data1line4;
        SliderLocations.add(location98);

        SliderLocation location99 = new SliderLocation();
        location99.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "99.jpg";
        location99.title = data1line2;
        location99.location = data1line3;
        location99.starRating = data1line4;
        SliderLocations.add(location99);

        SliderLocation location100 = new SliderLocation();
        // Last slide, index 100, which makes 101 entries counting the index-0 slide.
        location100.imageUrl = "https://www.promo.example/myuploads/" + imageid + "_image-" + "100.jpg";
        location100.title = data1line2;
        location100.location = data1line3;
        location100.starRating = data1line4;
        SliderLocations.add(location100);

        // ShowLocationAdapter receives the full list built above; it is set before the paging
        // options that follow.
        imageslider.setAdapter(new ShowLocationAdapter(SliderLocations));
        // Turning off clipping to padding and clipping of children lets the neighbouring pages
        // draw into the pager's padding, so the slightly shrunken pages beside the current one can
        // show.
        imageslider.setClipToPadding(false);
        imageslider.setClipChildren(false);
        // Keeps three pages on each side of the current one laid out, so up to seven slide views
        // exist at once and nearby slides are bound before the user swipes to them.
        imageslider.setOffscreenPageLimit(3);
        // Child 0 of a ViewPager2 is its internal RecyclerView; setting its overscroll mode
        // removes the edge glow at the first and last slide.
        imageslider.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // A zero margin adds no gap between pages; since it is already in the composite, only the
        // number needs changing to space pages apart.
        compositePageTransformer.addTransformer(new MarginPageTransformer(0));

        //to show transformation of images
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the centered page and plus or minus 1 one page away, so scaleY
                // goes from 1.0 at the center to 0.97 one page away, for example 0.985 at 0.5.
                // Beyond one page r turns negative and pages shrink further: at position 2, scaleY
                // is 0.94.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.97f + r * 0.03f);
            }
        });


        // Setting the composite replaces any transformer set on this pager before.
        imageslider.setPageTransformer(compositePageTransformer);

    }

    /**
     * Parses offersdata.txt as 18 '%'-separated fields: six link and data pairs in order, then six
     * thumbnails. Each data field is then split on ':' into four lines. The ':' splits come only
     * after all 18 reads, so with fewer than 18 fields the index error ends the parse and every
     * dataNline field stays null, even when data1 itself was read.
     */
    public void setLinks() {
        try {
            // If offersdata.txt is absent, every field set here stays null, so the click mapping
            // yields a null showlink and every slide gets null text.
            FileInputStream fileInput = openFileInput("offersdata.txt");
            InputStreamReader InputRead = new InputStreamReader(fileInput);

            char[] inputBuffer = new char[20000];
            String s = "";
            int charRead;

            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                // char to string conversion
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                s += readstring;

                // Example: "L1%a:b:c:d%L2%..." gives showlink1 "L1" and data1 "a:b:c:d". A link
                // that itself contains '%' is cut at that character and shifts every later field
                // by one.
                String[] data = s.split("%");

                showlink1 = data[0];
                data1 = data[1];
                showlink2 = data[2];
                data2 = data[3];
                showlink3 = data[4];
                data3 = data[5];
                showlink4 = data[6];
                data4 = data[7];
                showlink5 = data[8];
                data5 = data[9];
                showlink6 = data[10];
                data6 = data[11];
                // Fields 12 to 17 hold the six thumbnails, in offer order after all six link and
                // data pairs.
                thumbnail1 = data[12];
                thumbnail2 = data[13];
                thumbnail3 = data[14];
                thumbnail4 = data[15];
                thumbnail5 = data[16];
                thumbnail6 = data[17];


                // Each data field needs at least three ':' separators; "a:b:c:d" gives data1line1
                // "a" up to data1line4 "d", while "a:b:c" throws after data1line3 is set and
                // leaves data1line4 and every later offer's lines null. "a:b:c:" fails the same
                // way, because split drops the trailing empty part. Parts beyond the fourth are
                // ignored.
                String[] data1_0 = data1.split(":");
                data1line1 = data1_0[0];
                data1line2 = data1_0[1];
                data1line3 = data1_0[2];
                data1line4 = data1_0[3];

                // Offers 2 to 6 use the same four-way split; setViewPager reads only offer 1's
                // second to fourth lines.
                String[] data2_0 = data2.split(":");
                data2line1 = data2_0[0];
                data2line2 = data2_0[1];
                data2line3 = data2_0[2];
                data2line4 = data2_0[3];

                String[] data3_0 = data3.split(":");
                data3line1 = data3_0[0];
                data3line2 = data3_0[1];
                data3line3 = data3_0[2];
                data3line4 = data3_0[3];

                String[] data4_0 = data4.split(":");
                data4line1 = data4_0[0];
                data4line2 = data4_0[1];
                data4line3 = data4_0[2];
                data4line4 = data4_0[3];

                String[] data5_0 = data5.split(":");
                data5line1 = data5_0[0];
                data5line2 = data5_0[1];
                data5line3 = data5_0[2];
                data5line4 = data5_0[3];

                String[] data6_0 = data6.split(":");
                data6line1 = data6_0[0];
                data6line2 = data6_0[1];
                data6line3 = data6_0[2];
                data6line4 = data6_0[3];

            }
            InputRead.close();
        } catch (
                Exception e) {
            // Any parse or I/O failure ends here and is only logged, so the caller cannot tell a
            // full parse from a partial one.
            e.printStackTrace();

        }
    }

    /**
     * Downloads one image off the main thread and puts it into the ImageView given at
     * construction. doInBackground runs on a worker thread and onPostExecute on the UI thread,
     * which is why the view is touched only in the latter.
     */
    private class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        /**
         * Held from construction until onPostExecute; as an inner class the task also holds a
         * reference to the enclosing activity until it finishes.
         */
        ImageView imageView;

        public DownloadImageFromInternet(ImageView imageView) {
            this.imageView = imageView;

        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used; any further arguments are ignored.
            String imageURL = urls[0];
            Bitmap bimage = null;
            try {
                // openStream opens a connection to the URL and decodeStream reads it into a
                // Bitmap; decodeStream returns null when the bytes are not a decodable image, and
                // network or URL errors are caught below, so bimage is null in both cases.
                bimage = BitmapFactory.decodeStream(new URL(imageURL).openStream());
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null", so Log.e
                // always gets a message string.
                Log.e("Error Message", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bimage;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread with doInBackground's result; a null bitmap from a failed
            // download is passed straight to setImageBitmap.
            imageView.setImageBitmap(result);
        }
    }
}
