/*
 * Shows a four-slide offer carousel built from stored offer data, plus banner and interstitial
 * ads. onCreate sets up ads, reads the storeimage and launcher extras, then calls setLinks,
 * setViewPager and myStore in that order. setLinks fills the parsed offer fields from
 * offersdata.txt and setViewPager reads those fields, so swapping the two would build slides from
 * nulls. myStore reads locality.txt and fetches the store image in the background. ShowAd and
 * ShowError act on the static interstitial created in onCreate, so a Slider must have been created
 * before they are called.
 */
package the.semicolon.geantmarketpromotions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Slider extends AppCompatActivity {
    private FrameLayout adContainerView;

    /**
     * Chunk size in chars for file reads; setLinks reads with twice this, 20000.
     */
    static final int READ_BLOCK_SIZE = 10000;
    private AdView mAdView;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Static so ShowAd and ShowError can reach it without an instance; each new Slider replaces it
     * in onCreate.
     */
    public static InterstitialAd myInterstitialAd;
    /**
     * Offer fields filled by setLinks from offersdata.txt, where showlinkN and dataN come from
     * alternating %-separated parts.
     */
    String image, store1, mystore, mycountry, country, storeimage, storeid, offerid, data1, data2, data3, data4, data5, data6, showlink1, showlink2, showlink3, showlink4, showlink5, showlink6, launcher, AirportSelected;
    String data1line1, data1line2, data1line3, data1line4;
    String data2line1, data2line2, data2line3, data2line4;
    String data3line1, data3line2, data3line3, data3line4;
    String data4line1, data4line2, data4line3, data4line4;
    String data5line1, data5line2, data5line3, data5line4;
    String data6line1, data6line2, data6line3, data6line4;
    /**
     * Slide image URLs, taken from parts 12 to 17 of offersdata.txt.
     */
    String thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6;
    Button Cards;
    ProgressDialog progressDialog;
    private NativeExpressAdView NativeAdView;
    private VideoController mVideoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider);
        // Starts the ads SDK; the completion callback does nothing, so the loads below do not wait
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Caps ad content at the G rating for requests made after this, which includes both loads
        // below.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setMaxAdContentRating("G")
                        .build());
        // Replaces the shared interstitial and requests its first ad at once, so one may already
        // be loaded when ShowAd or ShowError runs.
        myInterstitialAd = new InterstitialAd(this);
        myInterstitialAd.setAdUnitId(getString(R.string.in));
        myInterstitialAd.loadAd(new AdRequest.Builder().build());
        // No-op listener; ShowAd or ShowError install their own when no ad is loaded.
        myInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // storeimage names the image myStore fetches; launcher is checked in setLinks to decide
        // whether ShowError runs, and that check needs the extra to be present.
        Intent i = getIntent();
        storeimage = i.getStringExtra("storeimage");
        launcher = i.getStringExtra("launcher");


        // The pager reads fields that setLinks fills, so setLinks must run first.
        setLinks();
        setViewPager();
        myStore();

    }

    /**
     * Reads all of locality.txt into mycountry and starts the store image download. A missing file
     * ends in the catch, so no image is fetched.
     */
    public void myStore() {
        try {
            FileInputStream fIN = openFileInput("locality.txt");
            InputStreamReader isr = new InputStreamReader(fIN);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s1 = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s1 += readString;
                // Updated after each chunk, so it ends holding the whole file.
                mycountry = s1;

                // Started inside the loop, so one download runs per chunk read: a file over 10000
                // chars starts more than one, each setting the same view. The URL is the base path
                // plus the storeimage extra and .png.
                new DownloadImageFromInternet(findViewById(R.id.myStore))
                        .execute("https://images.example/support/adimages/" + storeimage + ".png");
            }
            isr.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Click handler given the tapped view. Reads platred.txt and opens MyStore when the text
     * contains _locals, else MainActivity when it contains _stores. If both appear MyStore wins;
     * with neither, or with no file, nothing opens.
     */
    public void changeStore(View view) {

        try {
            String s1 = "";
            FileInputStream fIN = openFileInput("platred.txt");
            InputStreamReader isr = new InputStreamReader(fIN);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            // The check runs on the text gathered so far after every chunk, so a long file can
            // start an activity more than once.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s1 += readString;
                if (s1.contains("_locals")) {
                    Intent intent = new Intent(this, MyStore.class);
                    startActivity(intent);

                } else if (s1.contains("_stores")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds slides from the first four parsed offers only, sets the adapter, and styles paging so
     * neighbouring pages show at the edges, slightly shrunk.
     */
    public void setViewPager() {
        ViewPager2 viewPagerLocation;
        viewPagerLocation = findViewById(R.id.locaionViewpager);

        List<SliderLocation> sliderLocations = new ArrayList<>();
        // Each slide takes imageUrl from thumbnailN, title from zero-based part 1 of dataN,
        // location from parts 1 and 2 joined by a newline, and rating text from part 3. With data1
        // p:q:r:s the title is q, the location is q then r on the next line, and the rating is s.
        SliderLocation sliderLocation = new SliderLocation();
                    sliderLocation.imageUrl = thumbnail1;
                    sliderLocation.title = data1line2;
                    sliderLocation.location = data1line2 + "\n" + data1line3;
                    sliderLocation.starRating = data1line4;
                    sliderLocations.add(sliderLocation);
                    SliderLocation sliderLocation1 = new SliderLocation();
                    sliderLocation1.imageUrl = thumbnail2;
                    sliderLocation1.title = data2line2;
                    sliderLocation1.location = data2line2 + "\n" + data2line3;
                    sliderLocation1.starRating = data2line4;
                    sliderLocations.add(sliderLocation1);
                    SliderLocation sliderLocation2 = new SliderLocation();
                    sliderLocation2.imageUrl = thumbnail3;
                    sliderLocation2.title = data3line2;
                    sliderLocation2.location = data3line2 + "\n" + data3line3;
                    sliderLocation2.starRating = data3line4;
                    sliderLocations.add(sliderLocation2);
                    SliderLocation sliderLocation3 = new SliderLocation();
                    sliderLocation3.imageUrl = thumbnail4;
                    sliderLocation3.title = data4line2;
                    sliderLocation3.location = data4line2 + "\n" + data4line3;
                    sliderLocation3.starRating = data4line4;
                    sliderLocations.add(sliderLocation3);


        viewPagerLocation.setAdapter(new SliderLocationAdapter(sliderLocations));

        // With padding and children not clipped, the pages beside the current one can draw into
        // the padding area.
        viewPagerLocation.setClipToPadding(false);
        viewPagerLocation.setClipChildren(false);
        // Keeps up to three pages on each side laid out, so all four slides stay bound once
        // created.
        viewPagerLocation.setOffscreenPageLimit(3);
        // Child 0 is the pager's internal RecyclerView; this turns off its edge glow.
        viewPagerLocation.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Zero margin, so this adds no gap between pages.
        compositePageTransformer.addTransformer(new MarginPageTransformer(0));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Scale follows distance from centre: position 0 gives 1.0, position 1 or -1 gives
                // 0.95, and 0.5 gives 0.975.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.95f + r * 0.05f);
            }
        });

        viewPagerLocation.setPageTransformer(compositePageTransformer);

    }

    /**
     * Parses offersdata.txt. The text splits on %, parts 0 to 11 alternate showlinkN and dataN,
     * parts 12 to 17 are thumbnail1 to 6, and each dataN splits on : into dataNline1 to 4. For
     * example, a%p:q:r:s%… gives showlink1 a and data1line2 q.
     */
    public void setLinks() {
        try {
            String s1 = "";
            FileInputStream fIN = openFileInput("offersdata.txt");
            InputStreamReader isr = new InputStreamReader(fIN);
            char[] inputBuffer = new char[READ_BLOCK_SIZE *2];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s1 += readString;
                // Re-parsed from all the text so far after each chunk. Fewer than 18 %-parts, or
                // fewer than 4 :-parts in a dataN, throws an index error that the catch below
                // logs, so fields after the failing one keep earlier values, null on a first pass.
                String[] splitter8 = s1.split("%");
                showlink1 = splitter8[0];
                data1 = splitter8[1];
                showlink2 = splitter8[2];
                data2 = splitter8[3];
                showlink3 = splitter8[4];
                data3 = splitter8[5];
                showlink4 = splitter8[6];
                data4 = splitter8[7];
                showlink5 = splitter8[8];
                data5 = splitter8[9];
                showlink6 = splitter8[10];
                data6 = splitter8[11];

                thumbnail1 = splitter8[12];
                thumbnail2 = splitter8[13];
                thumbnail3 = splitter8[14];
                thumbnail4 = splitter8[15];
                thumbnail5 = splitter8[16];
                thumbnail6 = splitter8[17];

                String[] splitter00 = data1.split(":");
                data1line1 = splitter00[0];
                data1line2 = splitter00[1];
                data1line3 = splitter00[2];
                data1line4 = splitter00[3];
                String[] splitter01 = data2.split(":");
                data2line1 = splitter01[0];
                data2line2 = splitter01[1];
                data2line3 = splitter01[2];
                data2line4 = splitter01[3];
                String[] splitter02 = data3.split(":");
                data3line1 = splitter02[0];
                data3line2 = splitter02[1];
                data3line3 = splitter02[2];
                data3line4 = splitter02[3];
                String[] splitter03 = data4.split(":");
                data4line1 = splitter03[0];
                data4line2 = splitter03[1];
                data4line3 = splitter03[2];
                data4line4 = splitter03[3];
                String[] splitter04 = data5.split(":");
                data5line1 = splitter04[0];
                data5line2 = splitter04[1];
                data5line3 = splitter04[2];
                data5line4 = splitter04[3];
                String[] splitter05 = data6.split(":");
                data6line1 = splitter05[0];
                data6line2 = splitter05[1];
                data6line3 = splitter05[2];
                data6line4 = splitter05[3];

            }
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing worked; a launcher extra of error shows the interstitial at
        // once.
        if (launcher.equals("error")) {
            ShowError();

        }
    }

    /**
     * Shows the interstitial now if one is loaded and queues the next one. Otherwise it requests
     * an ad and shows it as soon as it loads. That listener replaces any earlier one and detaches
     * itself when the ad loads, so the next load is only queued, not shown.
     */
    public static void ShowAd() {

        if (myInterstitialAd.isLoaded()) {
            myInterstitialAd.show();
            myInterstitialAd.loadAd(new AdRequest.Builder().build());

        } else {
            myInterstitialAd.loadAd(new AdRequest.Builder().build());

            myInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    myInterstitialAd.setAdListener(null);
                    myInterstitialAd.show();
                    myInterstitialAd.loadAd(new AdRequest.Builder().build());

                }
            });
        }
    }

    /**
     * Same flow as ShowAd; called from setLinks when the launcher extra is error.
     */
    public static void ShowError() {

        if (myInterstitialAd.isLoaded()) {
            myInterstitialAd.show();
            myInterstitialAd.loadAd(new AdRequest.Builder().build());

        } else {
            myInterstitialAd.loadAd(new AdRequest.Builder().build());

            myInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    myInterstitialAd.setAdListener(null);
                    myInterstitialAd.show();
                    myInterstitialAd.loadAd(new AdRequest.Builder().build());


                }
            });
        }
    }

    /**
     * Fetches one image URL on a background thread and sets the decoded bitmap on the given view
     * on the main thread.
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
                // Any failure to open, read or decode leaves the result null, and onPostExecute
                // still passes that to the view.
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
