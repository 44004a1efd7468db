/*
 * Gives the NewPipe extractor the Downloader instance it needs; the instance holds no state of its
 * own.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe;

import org.schabi.newpipe.extractor.downloader.Downloader;

/**
 * The Downloader that ApplicationClass hands to NewPipe at start-up.
 */
public class DownloaderImpl extends Downloader {

    private DownloaderImpl() {
    }

    /**
     * clientBuilder is not used: the app passes null.
     */
    public static DownloaderImpl init(Object clientBuilder) {
        // Each call builds a new object, and nothing is cached between calls.
        return new DownloaderImpl();
    }
}
