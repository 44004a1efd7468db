/*
 * Base activity that subclasses extend to request a group of runtime permissions. Once every
 * permission is granted, either already or after the system dialog, the subclass's
 * onPermissionsReceived runs with the same request code.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and calls onPermissionsReceived once all of them are granted.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    /**
     * String resource id shown as a toast when any permission is denied; each request overwrites
     * it.
     */
    private int rationaleText;

    public void requestAppPermissions(String[] permissions, int rationaleText, int requestCode) {
        this.rationaleText = rationaleText;
        for (String permission : permissions) {
            // One missing permission is enough to re-request the whole array, including
            // permissions already granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        // Reached only when every permission was already granted, so no dialog is shown.
        onPermissionsReceived(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            // A single denial ends handling, and onPermissionsReceived is not called for that
            // request.
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, rationaleText, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // An empty result array, as when the request is interrupted, triggers neither the toast
        // nor the callback.
        if (grantResults.length > 0) {
            onPermissionsReceived(requestCode);
        }
    }

    public abstract void onPermissionsReceived(int requestCode);
}
