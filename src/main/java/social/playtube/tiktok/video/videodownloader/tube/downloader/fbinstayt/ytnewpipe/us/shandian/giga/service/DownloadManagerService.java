/*
 * A started service that turns start intents into download missions in a folder on external
 * storage. Mission events reach it on the main thread through one handler, and it passes each
 * event to the bound screens' listeners and, unless disabled, to a per-mission notification. The
 * binder gives screens the DownloadManager together with listener and notification controls, and
 * all of them share this service's fields.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.get.DownloadMission;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.io.StoredFileHelper;

/**
 * Runs the download missions. A start intent with EXTRA_URL and EXTRA_NAME adds a mission that
 * saves into the "Musical" folder; screens bind to follow the missions. While notifications are
 * enabled, every mission shows its progress and end in a notification.
 */
public class DownloadManagerService extends Service {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_NAME = "name";

    /**
     * Only touched on the main thread, both from the binder calls and from the handler.
     */
    private final ArrayList<Handler.Callback> listeners = new ArrayList<>();
    private DownloadManager manager;
    private NotificationManager notificationManager;
    private boolean notificationsEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The handler runs on the main looper, so listeners and notifications always run on the
        // main thread even though the workers post from their own threads.
        manager = new DownloadManager(new Handler(Looper.getMainLooper(), this::onMissionEvent));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both extras are required; an intent without them starts nothing.
        if (intent != null && intent.getStringExtra(EXTRA_URL) != null && intent.getStringExtra(EXTRA_NAME) != null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "Musical");
            Uri parent = Uri.fromFile(dir);
            try {
                manager.startMission(intent.getStringExtra(EXTRA_URL), new StoredFileHelper(this, parent,
                        Uri.fromFile(new File(dir, intent.getStringExtra(EXTRA_NAME))), parent.toString()));
            } catch (IOException e) {
                // The storage could not be created or written, so no mission is added.
                Toast.makeText(this, R.string.general_error, Toast.LENGTH_LONG).show();
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated to replay the
        // intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all binders reach the same manager and listener list.
        return new DownloadManagerBinder();
    }

    @Override
    public void onDestroy() {
        // Waits for every worker, so none keeps writing after the service is gone.
        manager.pauseAllMissions(true);
        super.onDestroy();
    }

    private boolean onMissionEvent(Message msg) {
        // A copy is iterated, so a listener may remove itself during its callback.
        for (Handler.Callback listener : new ArrayList<>(listeners)) {
            listener.handleMessage(msg);
        }
        if (notificationsEnabled) showNotification((DownloadMission) msg.obj, msg.what);
        // Returning true marks the message as handled by this callback.
        return true;
    }

    private void showNotification(DownloadMission mission, int what) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(mission.storage.getName())
                .setOnlyAlertOnce(true);
        if (what == DownloadMission.MESSAGE_FINISHED) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("Download finished").setAutoCancel(true);
        } else if (what == DownloadMission.MESSAGE_ERROR) {
            builder.setSmallIcon(android.R.drawable.stat_notify_error).setContentText("Download failed").setAutoCancel(true);
        } else {
            // Example: done 2,500,000 of length 10,000,000 shows 25; an unknown or zero length
            // shows an indeterminate bar. A running mission's notification cannot be swiped away.
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(mission.isRunning())
                    .setProgress(100, mission.length > 0 ? (int) (mission.done * 100 / mission.length) : 0, mission.length <= 0);
        }
        // The mission's identity hash is the notification id, so later events update the same
        // notification rather than adding new ones.
        notificationManager.notify(System.identityHashCode(mission), builder.build());
    }

    public class DownloadManagerBinder extends Binder {
        public DownloadManager getDownloadManager() {
            return manager;
        }

        /**
         * The listener gets every mission event (DownloadMission.MESSAGE_*, the mission as obj)
         * on the main thread.
         */
        public void addMissionEventListener(Handler.Callback listener) {
            // The contains check keeps a listener from being added twice, which would deliver each
            // event to it twice.
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        public void removeMissionEventListener(Handler.Callback listener) {
            listeners.remove(listener);
        }

        public void enableNotifications(boolean enable) {
            notificationsEnabled = enable;
        }

        public void clearDownloadNotifications() {
            // cancelAll removes every notification this app has shown, not only the download
            // notifications.
            notificationManager.cancelAll();
        }
    }
}
