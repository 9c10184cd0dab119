/*
 * Builds the playback notification that PlaybackService posts under id 2018 when it starts and on
 * each progress tick. The notification carries a title, the time text, a video thumbnail as its
 * large icon, and previous, play-or-pause, next and close actions. The actions fire broadcasts
 * named from the package name plus .PREVIOUS, .NEXT, .PLAY, .PAUSE or .STOP_SERVICE, which the
 * service's receiver handles, and tapping the body opens VideoPlayerActivity. Thumbnails come from
 * BitmapCache; a cache miss starts a one-off background decode, and a later build uses its result.
 * On Android O and later the channel is created if it is missing.
 */
package app.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obsavel.ijkplayer_ui.VideoPlayerActivity;

import app.player.DrawableIds;
import app.player.StringIds;
import app.storage.BitmapCache;

import java.lang.ref.WeakReference;

public class NotificationHelper {

    /**
     * The path may be null or empty; then no thumbnail decode is tried, and the activity intent
     * carries that path as given.
     */
    public static Notification buildNotification(
            Context context, String title, String time,
            String path, boolean fromThirdParty) {
        Intent serviceIntent = PlaybackService.createIntent(context);
        PendingIntent pendingIntent = PendingIntent.getService(context, 2019, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PlayBackground Channel");

        // A null path is turned into an empty key before the cache lookup.
        Bitmap bitmap = BitmapCache.getBitmap(path != null ? path : "");
        // The placeholder is set first and is replaced below only when the cache already held a
        // bitmap, so a miss still shows an icon.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),DrawableIds.video_placeholder_img));


        // The first build for an uncached path shows the placeholder and starts a background
        // decode. A later rebuild, such as the next progress tick, picks the bitmap up from
        // BitmapCache. The path is marked while decoding so concurrent builds do not start a
        // second thread. The mark is cleared even when decoding yields null, so the next build
        // tries again. The map is changed here and on the decode thread, so both hold the class
        // lock.
        if (bitmap == null&&!TextUtils.isEmpty(path)){
            synchronized (NotificationHelper.class) {
                // The map is weakly held; once collected, a fresh empty one replaces it. A local
                // holds it while in use, so it cannot be collected between the check and the use.
                ArrayMap<String,String> marks = decodingPaths==null ? null : decodingPaths.get();
                if (marks==null){
                    marks = new ArrayMap<>();
                    decodingPaths = new WeakReference<>(marks);
                }
                if (marks.get(path)==null){
                    marks.put(path,path);
                    String finalPath = path;
                    Runnable runnable = () -> {
                        // This runs off the calling thread because making a video thumbnail reads
                        // and decodes the file; MINI_KIND asks for the small thumbnail size.
                        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(finalPath, MediaStore.Images.Thumbnails.MINI_KIND);
                        Log.e("NotificationBuilder", "thumbnail: is null? "+(thumbnail==null?"true":"false"));
                        if (thumbnail!=null){
                            BitmapCache.putBitmap(finalPath,thumbnail);
                        }
                        synchronized (NotificationHelper.class) {
                            ArrayMap<String,String> done = decodingPaths==null ? null : decodingPaths.get();
                            if (done!=null){
                                done.remove(finalPath);
                            }
                        }
                    };
                    // Each uncached path gets a fresh thread, and the mark set above keeps it to
                    // one thread per path at a time.
                    new Thread(runnable).start();
                }
            }
        }

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        // Each action is an implicit broadcast named from the package name, matching the filter
        // that PlaybackService registers in onCreate.
        String previousBroadcast = context.getPackageName() + ".PREVIOUS";
        Intent intentPrevious = new Intent(previousBroadcast);
        PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(context, 1001, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT);

        String nextBroadcast = context.getPackageName() + ".NEXT";
        Intent intentNext = new Intent(nextBroadcast);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, 1002, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);

        String playBroadcast = context.getPackageName() + ".PLAY";
        Intent intentPlay = new Intent(playBroadcast);
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 1003, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);

        String pauseBroadcast = context.getPackageName() + ".PAUSE";
        Intent intentPause = new Intent(pauseBroadcast);
        // Play and pause share request code 1003, but their actions differ, so the system keeps
        // them as two separate PendingIntents.
        PendingIntent pendingIntentPause = PendingIntent.getBroadcast(context, 1003, intentPause, PendingIntent.FLAG_UPDATE_CURRENT);

        String closeBroadcast = context.getPackageName() + ".STOP_SERVICE";
        Intent intentClose = new Intent(closeBroadcast);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context, 2030, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action playbackAction =
                new NotificationCompat.Action(DrawableIds.bar_ic_play, context.getString(StringIds.play), pendingIntentPlay);
        NotificationCompat.Action pauseAction =
                new NotificationCompat.Action(DrawableIds.bar_ic_stop, context.getString(StringIds.pause), pendingIntentPause);

        NotificationCompat.Action previousAction =
                new NotificationCompat.Action(DrawableIds.bar_ic_last, context.getString(StringIds.previous), pendingIntentPrevious);
        NotificationCompat.Action nextAction =
                new NotificationCompat.Action(DrawableIds.bar_ic_next, context.getString(StringIds.next), pendingIntentNext);

        NotificationCompat.Action closeAction =
                new NotificationCompat.Action(DrawableIds.ic_close, context.getString(StringIds.close), pendingIntentClose);

        // The extra keys are prefixed with the package name, and tapping the notification opens
        // the player on this path and title.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(context.getPackageName() + "isFromNotification", true);
        intent.putExtra(context.getPackageName() + ".videoPath", path);
        intent.putExtra(context.getPackageName() + ".name", title);
        intent.putExtra(context.getPackageName() + ".third", fromThirdParty);
        builder.setSmallIcon(DrawableIds.video_placeholder_img);

        // Only one of play and pause is shown: pause while playing or when no player is set, and
        // play once paused, so a rebuild after a PAUSE or PLAY broadcast flips the button.
        // FLAG_UPDATE_CURRENT on request code 2020 replaces the extras of an existing
        // PendingIntent, so the latest path and title are used.
        builder.setContentTitle(title)
                .setContentText(time)
                .addAction(previousAction)
                .addAction(PlaybackService.mMediaPlayer == null || PlaybackService.mMediaPlayer.isPlaying()
                        ? pauseAction : playbackAction)
                .addAction(nextAction)
                .addAction(closeAction)
                .setContentIntent(PendingIntent.getActivity(context, 2020, intent, PendingIntent.FLAG_UPDATE_CURRENT));


        // progressUpdater rebuilds this notification about once a second, so only the first post
        // may sound or peek, despite the high-importance channel.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is looked up and created only if missing; this happens after build() but
        // before the caller posts the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("PlayBackground Channel");
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(
                        "PlayBackground Channel", //渠道的ID
                        "PlayBackground Channel",//渠道的名称
                        NotificationManager.IMPORTANCE_HIGH//渠道的重要程度
                );
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notification;
    }

    // Paths whose thumbnails are being generated, so the same video is not decoded twice at once.
    public static WeakReference<ArrayMap<String,String>> decodingPaths = new WeakReference<>(new ArrayMap<>());
}
