/*
 * Runs the saver as a started, unbound service whose lifetime is driven by two action strings in
 * its start intents. One action promotes it to the foreground with an ongoing notification; the
 * other removes that notification and stops the service.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

/**
 * The saver's service: the start action keeps it in the foreground with an ongoing notification,
 * the stop action takes it out and stops it. The saver tab keeps isRunning.
 */
public class ForegroundService extends Service {
    /**
     * Static and public; nothing in this class writes it.
     */
    public static boolean isRunning = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other action, or none, fall through and change nothing.
        if ("com.marothiatechs.foregroundservice.action.startforeground".equals(intent.getAction())) {
            // The notification channel named by notification_channel_id is not created here, so it
            // must already exist when this start action arrives.
            startForeground(101, new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Instagram saver is running")
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOngoing(true)
                    .build());
        } else if ("com.marothiatechs.foregroundservice.action.stopforeground".equals(intent.getAction())) {
            // Passing true removes the ongoing notification along with the foreground state.
            stopForeground(true);
            stopSelf();
        }
        // The system does not recreate the service after killing it, so the saver stays off until
        // it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is controlled only through start
        // intents.
        return null;
    }
}
