/*
 * Sends the user to the Instagram app's store listing when some activity handles the
 * "com.google.vending" action, and shows a long toast otherwise.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public final class InstagramUtils {
    private static boolean hasMarketApp(Context context) {
        // Only activities that accept the default category count.
        return context.getPackageManager().queryIntentActivities(new Intent("com.google.vending"), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static void openInstagramInMarket(Context context) {
        if (hasMarketApp(context)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK is needed because callers may pass a non-activity context.
            // AuthActivity passes its application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.instagram.android"));
            context.startActivity(intent);
            return;
        }
        Toast.makeText(context.getApplicationContext(), "text_have_no_market", Toast.LENGTH_LONG).show();
    }
}
