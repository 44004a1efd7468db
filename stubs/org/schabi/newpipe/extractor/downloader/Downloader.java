// Stand-in for NewPipe Extractor (not served): the base of the app's DownloaderImpl.
package org.schabi.newpipe.extractor.downloader;

public abstract class Downloader {
}
