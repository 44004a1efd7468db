/*
 * Checks whether device location is switched on, and shows a snackbar whose action opens the
 * system location settings so the user can enable it.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

public final class LocationUtility {

    public static boolean isLocationEnabled(final Context context) {
        // From KitKat on, the LOCATION_MODE setting is read; if that setting cannot be found,
        // location counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (final Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Older releases store the allowed providers as a string, and any non-empty value
            // means location is on.
            final String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @SuppressLint("WrongConstant")
    public static void showLocationSettingsSnackbar(final View view) {
        final Context context = view.getContext();
        // The duration is passed as a raw 10000 milliseconds rather than a LENGTH constant, which
        // is why the WrongConstant lint check is suppressed.
        final Snackbar snackbar = Snackbar.make(view, context.getString(R.string.location_settings_snackbar), 10000);
        snackbar.setAction(context.getString(R.string.location_settings_confirm), v -> {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            view.getContext().startActivity(intent);
        });
        snackbar.show();
    }
}
