/*
 * Receives push data messages and shows each as a high-priority notification with a large picture.
 * onMessageReceived reads the title, body and image entries. It splits the title on "~" into
 * target, heading, link and id. For the Website target it saves the link to url.txt and points a
 * PendingIntent at that screen; any other target opens MainActivity. The image is downloaded by
 * getBitmapfromUrl inside onMessageReceived, before the notification is posted. onNewToken only
 * fetches the instance token and logs it.
 */
package the.semicolon.geantmarketpromotions;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NotifyService extends FirebaseMessagingService {

    /**
     * Static, so every message overwrites the values left by the one before.
     */
    static String notTitle, notActivity, notLink;
    static int notId;
    static final int READ_BLOCK_SIZE = 2000;
    static String notNumber;

    @Override
    public void onNewToken(String newToken) {
        // The logged token comes from the instance id task; the newToken argument is not used.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("ContentValues", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();

                        Log.e("My Token", token);
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        String notHeader = data.get("title");
        String message = data.get("body");
        String imageUrl = data.get("image");

        // For example, "Website~Sale~link~7" gives notActivity Website, notTitle Sale, notLink
        // link and notId 7. A missing title, fewer than four parts or a non-numeric fourth part
        // throws here, uncaught, and no notification is shown.
        String[] y = notHeader.split("~");
        notActivity = y[0];
        notTitle = y[1];
        notLink = y[2];
        notNumber = y[3];
        notId = Integer.parseInt(notNumber);

        Intent intent;
        // The comparison is exact and case-sensitive, so "website" goes to MainActivity.
        if (notActivity.equals("Website")) {
            //Write File
            try {
                FileOutputStream fOut = openFileOutput("url.txt", MODE_PRIVATE);
                OutputStreamWriter osw = new OutputStreamWriter(fOut);
                osw.write(notLink);
                osw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            intent = new Intent(getApplicationContext(), Website.class);
        } else {

            intent = new Intent(getApplicationContext(), MainActivity.class);
        }

        // Request code 0 is shared by every push, and FLAG_ONE_SHOT lets each PendingIntent be
        // sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);


        // Channels exist only from Android O. The builder below passes the same package-name id,
        // so its notifications post to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // Every push goes to one channel, named after the package. The fourth title field is
            // the notification id, so reusing a number replaces the earlier notification.
            String channelId = getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        // Null when the download fails. The notification is still built and posted.
        Bitmap bigPicture = getBitmapfromUrl(imageUrl);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getPackageName())
                .setContentTitle(notTitle)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.round)
                .setSound(soundUri)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(((BitmapDrawable) getDrawable(R.drawable.round2)).getBitmap())
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .setSummaryText(message)
                        .bigPicture(bigPicture));
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        manager.notify(notId, notificationBuilder.build());

    }

    /**
     * Returns null on any failure, including a null or malformed URL, a connection error or a
     * timeout. decodeStream also returns null when the bytes aren't an image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            // Connect and read each time out after 12 s, so a stalled server can't hold up
            // onMessageReceived.
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(12000);
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
