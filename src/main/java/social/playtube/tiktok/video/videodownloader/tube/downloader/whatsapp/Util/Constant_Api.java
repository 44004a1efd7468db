/*
 * Process-wide static paths and file lists shared by the status screens. The lists are changed in
 * place, so every holder of a reference sees each change.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared folders and the file lists that the status grids fill and the detail screens page through.
 */
public class Constant_Api {

    // relative to the external storage root
    public static String statusFolder = "WhatsApp/Media/.Statuses";
    /**
     * Built once when the class loads, from the external storage root, and ends with a slash.
     */
    public static String downloadFolder = Environment.getExternalStorageDirectory() + "/Status Saver/";

    /**
     * Plain ArrayLists with no locking. Adapters hold these exact objects, so replacing a field
     * would leave them on the old list.
     */
    public static List<File> statusImages = new ArrayList<>();
    public static List<File> downloadedImages = new ArrayList<>();
    public static List<File> downloadedVideos = new ArrayList<>();
}
