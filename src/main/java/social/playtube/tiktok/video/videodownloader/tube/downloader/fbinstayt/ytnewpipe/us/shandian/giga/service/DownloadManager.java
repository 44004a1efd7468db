/*
 * Keeps the service's list of missions and hands each new mission the service's handler, so all of
 * their events arrive in one place. Bulk start and pause go through the missions' own start and
 * pause, which ignore calls that do not apply to the mission's current state. Nothing here is
 * synchronized, which is why every call must come from the main thread.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.service;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.get.DownloadMission;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.io.StoredFileHelper;

/**
 * The missions of the service, in the order they were added. Used on the main thread only.
 */
public class DownloadManager {
    private final ArrayList<DownloadMission> missions = new ArrayList<>();
    private final Handler handler;

    /**
     * Package-private, so only the service in this package creates the manager.
     */
    DownloadManager(Handler handler) {
        this.handler = handler;
    }

    public DownloadMission startMission(String url, StoredFileHelper storage) {
        DownloadMission mission = new DownloadMission(url, storage, handler);
        missions.add(mission);
        // The mission starts at once and posts its first progress message.
        mission.start();
        return mission;
    }

    public List<DownloadMission> getMissions() {
        // Returns a copy, so callers can iterate it while missions are added or forgotten.
        return new ArrayList<>(missions);
    }

    /**
     * Starts every mission not finished yet: paused ones resume, failed ones try again.
     */
    public void startAllMissions() {
        for (DownloadMission mission : missions) {
            // Running missions pass through, because start returns at once for them.
            if (!mission.isFinished()) mission.start();
        }
    }

    /**
     * Pauses every running mission; with force, waits until their transfers have stopped.
     */
    public void pauseAllMissions(boolean force) {
        for (DownloadMission mission : missions) {
            // Calling this on missions that are already paused does no harm; with force it blocks
            // until each worker has ended.
            mission.pause(force);
        }
    }

    /**
     * Drops the missions from the list; their files stay.
     */
    public void forgetMissions(Collection<DownloadMission> gone) {
        // Removal is by identity, because DownloadMission does not override equals.
        missions.removeAll(gone);
    }
}
