/*
 * Wraps the platform WebView cookie store to wipe old sessions and to test a cookie string for a
 * logged-in session.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.data.remote;

import android.content.Context;

/**
 * The WebView cookies of the login page.
 */
public class CookieManager {

    /**
     * The context is neither kept nor used.
     */
    public CookieManager(Context context) {
    }

    /**
     * Drops the cookies of an earlier session, so the login page starts logged out.
     */
    public void clearCookies(Context context) {
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        // Cookies are switched on first so the login page can set fresh session cookies after the
        // wipe.
        cookieManager.setAcceptCookie(true);
        // Removal runs asynchronously and no callback is passed, so callers cannot wait for it to
        // finish.
        cookieManager.removeAllCookies(null);
    }

    /**
     * True when the cookies hold a logged-in session: both sessionid and ds_user_id.
     */
    public boolean isLoggedIn(String cookies) {
        // Example: "sessionid=a; ds_user_id=1" gives true, a string with only sessionid gives
        // false, and null gives false.
        return cookies != null && cookies.contains("sessionid=") && cookies.contains("ds_user_id=");
    }
}
