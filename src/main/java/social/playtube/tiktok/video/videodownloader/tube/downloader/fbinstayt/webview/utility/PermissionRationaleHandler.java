/*
 * Supplies the rationale text for runtime permission requests made through PermissionManager, and
 * decides how it is shown. getRationaleMessage maps a permission name to a localized message.
 * showRationale displays that text in a snackbar that stays up until the user taps OK, and the tap
 * runs the supplied confirm action that continues the request.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview.utility;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.alfonz.utility.PermissionManager;

import social.playtube.tiktok.video.videodownloader.tube.downloader.ApplicationClass;

public class PermissionRationaleHandler implements PermissionManager.RationaleHandler {

    @Override
    public String getRationaleMessage(@NonNull final String permission) {
        final int stringId;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                stringId = R.string.permission_write_external_storage;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                stringId = R.string.permission_read_external_storage;
                break;
            case Manifest.permission.CAMERA:
                stringId = R.string.permission_camera;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            // Fine and coarse location share one message; any permission not listed here gets the
            // generic unknown-permission text.
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                stringId = R.string.permission_access_location;
                break;
            default:
                stringId = R.string.permission_unknown;
        }
        // The string is resolved through the application context, so no activity or view is needed
        // to build the message.
        return ApplicationClass.getAppContext().getString(stringId);
    }

    @Override
    public void showRationale(@NonNull final View view, @NonNull final String rationale, @NonNull final PermissionManager.ConfirmAction confirmAction) {
        // LENGTH_INDEFINITE keeps the rationale visible until it is acted on or dismissed, so
        // confirmAction runs only after an explicit tap.
        final Snackbar snackbar = Snackbar.make(view, rationale, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok, v -> confirmAction.run());
        snackbar.show();
    }
}
