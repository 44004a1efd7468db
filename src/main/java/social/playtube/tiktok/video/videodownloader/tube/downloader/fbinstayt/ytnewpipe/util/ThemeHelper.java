/*
 * Reports whether a context's theme is light by resolving AppCompat's isLightTheme boolean
 * attribute on that theme.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.util;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeHelper {

    /**
     * True when the context's theme is a light one (AppCompat's isLightTheme attribute).
     */
    public static boolean isLightThemeSelected(Context context) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme does not define the attribute, so such
        // themes count as dark; a defined boolean that is true resolves to non-zero data.
        return context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true)
                && value.data != 0;
    }
}
