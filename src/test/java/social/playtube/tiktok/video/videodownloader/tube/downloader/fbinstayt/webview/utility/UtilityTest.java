/*
 * Exercises the static helpers of the web part. They derive a file name from a download URL and
 * match whole URLs against the configured download patterns. They also hand mailto, tel and other
 * app schemes to outside activities, and pick the rationale text for a runtime permission.
 * Robolectric supplies the activity, the started intents and the string resources each helper
 * needs.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The public helpers of the web part. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void fileNameComesFromTheUrlPathLowercasedWithoutQuery() {
        // The name is the last path segment, lowercased, with the query dropped. The slash inside
        // the query value is not treated as a path separator, so the result is clip.mp4 rather
        // than "b".
        assertEquals("clip.mp4", DownloadFileUtility.getFileNameFromUrl("https://cdn.example/v/Clip.MP4?sig=A/B"));
        // With no slash to split on, the name falls back to a string made of digits only.
        assertTrue(DownloadFileUtility.getFileNameFromUrl("no-slash-here").matches("\\d+"));
    }

    @Test
    public void downloadPatternsMatchTheWholeUrlIgnoringCase() {
        assertTrue(DownloadFileUtility.matchesConfiguredUrl("https://cdn.example/v/CLIP.MP4?sig=1"));
        assertFalse(DownloadFileUtility.matchesConfiguredUrl("https://example/watch.html"));
        // A pattern that appears only in the middle of the URL does not count, because the match
        // has to cover the whole string.
        assertFalse(DownloadFileUtility.matchesConfiguredUrl("https://example/clip.mp4/page"));
    }

    @Test
    public void specialSchemesOpenTheirAppsAndOthersAreLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The subject and body query parameters become intent extras, and the intent data keeps
        // only the scheme and address part.
        assertTrue(IntentUtility.handleSpecialUrl(activity, "mailto:a@example.org?subject=Hi&body=Text"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@example.org", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(IntentUtility.handleSpecialUrl(activity, "tel:123"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(IntentUtility.handleSpecialUrl(activity, "whatsapp://send?text=x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        assertFalse(IntentUtility.handleSpecialUrl(activity, "https://example.org"));
        // Neither a plain web URL nor null is handled. The null check after them shows that
        // neither one started an activity.
        assertFalse(IntentUtility.handleSpecialUrl(activity, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rationaleTextFollowsThePermission() {
        PermissionRationaleHandler handler = new PermissionRationaleHandler();
        // The activity is only built, not set up, because it is used just to read string
        // resources.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(activity.getString(R.string.permission_write_external_storage), handler.getRationaleMessage(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(activity.getString(R.string.permission_camera), handler.getRationaleMessage(Manifest.permission.CAMERA));
        assertEquals(activity.getString(R.string.permission_access_location), handler.getRationaleMessage(Manifest.permission.ACCESS_COARSE_LOCATION));
        // Any permission without its own text gets the generic unknown message.
        assertEquals(activity.getString(R.string.permission_unknown), handler.getRationaleMessage(Manifest.permission.RECORD_AUDIO));
    }
}
