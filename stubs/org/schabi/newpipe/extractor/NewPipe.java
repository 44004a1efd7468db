// Stand-in for NewPipe Extractor (not served): the app hands it its Downloader at start-up; the
// extractor itself is not needed by any job here, so the downloader is only accepted.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public final class NewPipe {
    public static void init(Downloader downloader) {
    }
}
