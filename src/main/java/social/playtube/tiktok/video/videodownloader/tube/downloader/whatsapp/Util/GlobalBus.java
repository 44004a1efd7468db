/*
 * Gives every status screen the same process-wide default EventBus, so posts and subscriptions
 * meet on one instance.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus shared by the status screens.
 */
public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
