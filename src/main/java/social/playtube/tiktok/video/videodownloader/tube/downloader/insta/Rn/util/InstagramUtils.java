package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class InstagramUtils {
    private static boolean hasMarketApp(Context context) {
        // 65536 is MATCH_DEFAULT_ONLY, so only activities that accept the default category count.
        return context.getPackageManager().queryIntentActivities(new Intent("com.google.vending"), 65536).size() > 0;
    }

    public static void openInstagramInMarket(Context context) {
        if (hasMarketApp(context)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK is required because the caller may pass the application
            // context rather than an activity.
            intent.addFlags(268435456);
            intent.setData(Uri.parse("market://details?id=com.instagram.android"));
            context.startActivity(intent);
            return;
        }
        // With no market handler, a toast is shown instead of starting anything.
        Toast.makeText(context.getApplicationContext(), "text_have_no_market", Toast.LENGTH_LONG).show();
    }
}
