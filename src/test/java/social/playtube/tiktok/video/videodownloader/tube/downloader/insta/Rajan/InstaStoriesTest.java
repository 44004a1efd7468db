/*
 * Covers the Instagram stories flow against InstagramStandIn, which is installed once for the
 * class. It tests the splash screen's network and session checks, WebView login and button login,
 * and the followed-user list with refresh, search, update prompt and logout. It also covers a
 * profile with post paging, a story tab and bulk download, single-story viewing with download and
 * share, and the cookie and time rules of InstaUtility and TimestampHelper. The helpers chain the
 * screens in the order a user reaches them: submitLogin posts credentials, loggedInCookies turns
 * the answer into a header, userList saves it and opens DisplayUserActivity, profile taps a row,
 * and story taps a story tile. Static state in InstaUtility, AuthActivity and the prefs carries
 * the session from one screen to the next.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import social.playtube.tiktok.video.videodownloader.tube.downloader.AppUpdaterActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.AuthActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rps.RpsActivity;
import standin.instagram.InstagramStandIn;

/** The Instagram stories part, against the stand-in Instagram server. */
@RunWith(RobolectricTestRunner.class)
public class InstaStoriesTest {
    /**
     * Serves both as the page the WebView loads and as the address the login form is posted to.
     */
    private static final String LOGIN_URL = "https://www.instagram.com/accounts/login/";

    @BeforeClass
    public static void server() throws Exception {
        InstagramStandIn.install();
    }

    @Before
    public void setUp() {
        // AsyncTasks run their background part at once, so a test sees each fetch finished.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs the main-looper tasks that fall due within 50 ms of virtual time. That covers posted
     * callbacks and short delays without real waiting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Posts the login form as the WebView would, and returns the cookies the answer sets. */
    private static List<String> submitLogin(String password) throws Exception {
        // Redirects are not followed, so the cookies come from the login answer itself rather than
        // from the page it points to.
        HttpURLConnection c = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + InstagramStandIn.USERNAME + "&password=" + password).getBytes());
        }
        // Reading the response code sends the request, so the header fields are complete when they
        // are read.
        c.getResponseCode();
        return c.getHeaderFields().get("set-cookie");
    }

    private static String loggedInCookies() throws Exception {
        StringBuilder sb = new StringBuilder();
        // Keeps only the name=value part of each cookie and ends every pair with "; ". For
        // example, "a=1; Path=/" and "b=2" give "a=1; b=2; ".
        for (String cookie : submitLogin(InstagramStandIn.PASSWORD)) sb.append(cookie.split(";")[0]).append("; ");
        return sb.toString();
    }

    /**
     * Polls up to 40 times, 100 ms of real sleep apart (about four seconds), idling the looper
     * each time. The splash screen may start its next screen from another thread or after a delay.
     * Returns null if nothing started in that time.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** Logged in as LoginActivity does it, then the user list. */
    private static DisplayUserActivity userList() throws Exception {
        // Stores the session as a completed login would, so the list's first fetch carries it.
        InstaUtility.saveCookie(loggedInCookies());
        DisplayUserActivity activity = Robolectric.buildActivity(DisplayUserActivity.class).setup().get();
        idle();
        return activity;
    }

    private static List<String> names(ListView listView) {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        // Reads the adapter's users field directly. The result is the rows currently shown, after
        // any search, without building views.
        SwipeListAdapter adapter = (SwipeListAdapter) listView.getAdapter();
        for (User user : adapter.users) names.add(user.getUserName());
        return names;
    }

    /** Opens alice's profile from the user list. */
    private static RpsActivity profile() throws Exception {
        DisplayUserActivity list = userList();
        ListView listView = list.findViewById(R.id.listView);
        // The row is found by user name instead of by a fixed position.
        listView.performItemClick(null, names(listView).indexOf("alice.travels"), 0);
        idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RpsActivity.class.getName(), intent.getComponent().getClassName());
        RpsActivity activity = Robolectric.buildActivity(RpsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void splashChecksNetworkThenSession() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The real network info is kept so it can be restored for the later screens. With no
        // active network, the splash shows a progress dialog mentioning the network and never
        // moves on.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(SplashActivityInsta.class).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("network"));
        assertNull(waitForStart(offline));

        shadowOf(cm).setActiveNetworkInfo(network);
        Activity noSession = Robolectric.buildActivity(SplashActivityInsta.class).setup().get();
        // With a network but no stored session, the next screen is ProceedLoginActivity.
        assertEquals(ProceedLoginActivity.class.getName(), waitForStart(noSession).getComponent().getClassName());

        InstaUtility.parseCookies(loggedInCookies());
        // A session stored under cook, userId and sessionId in the instaSaver prefs sends the
        // splash to the user list instead.
        app.getSharedPreferences("instaSaver", Context.MODE_PRIVATE).edit()
                .putString("cook", InstaUtility.getCookieHeader())
                .putString("userId", InstaUtility.getDsUserId())
                .putString("sessionId", InstaUtility.getSessionId()).commit();
        Activity saved = Robolectric.buildActivity(SplashActivityInsta.class).setup().get();
        assertEquals(DisplayUserActivity.class.getName(), waitForStart(saved).getComponent().getClassName());
    }

    @Test
    public void webViewLoginSavesSessionAndOpensUserList() throws Exception {
        Activity proceed = Robolectric.buildActivity(ProceedLoginActivity.class).setup().get();
        proceed.findViewById(R.id.btn_proceed_login).performClick();
        // The proceed button leads to AuthActivity, the WebView login.
        Intent auth = shadowOf(proceed).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());

        // Cookies of an earlier session are dropped before the login page loads.
        CookieManager.getInstance().setCookie(LOGIN_URL, "sessionid=stale");
        CookieManager.getInstance().setCookie(LOGIN_URL, "ds_user_id=1");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The auth screen loads the login URL directly when it is created.
        assertEquals(LOGIN_URL, shadowOf(webView).getLastLoadedUrl());
        // The login page's own cookies do not make a session yet.
        HttpURLConnection page = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
        // Shadow WebViews load no pages. So the page's cookies are copied into the CookieManager
        // by hand, and each navigation is simulated by calling the client's
        // shouldOverrideUrlLoading directly.
        for (String cookie : page.getHeaderFields().get("set-cookie")) CookieManager.getInstance().setCookie(LOGIN_URL, cookie);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, LOGIN_URL);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After a successful post the session cookies are present. The next navigation, to the
        // home page, makes the client start LoginActivity and finish the auth screen.
        for (String cookie : submitLogin(InstagramStandIn.PASSWORD)) CookieManager.getInstance().setCookie(LOGIN_URL, cookie);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.instagram.com/");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        idle();
        // LoginActivity then stores the session and opens the user list. The id 100 from the
        // server's answer shows up both as userId and as ds_user_id in the stored cookie header.
        assertEquals(DisplayUserActivity.class.getName(), shadowOf(loginActivity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = loginActivity.getSharedPreferences("instaSaver", Context.MODE_PRIVATE);
        assertEquals("100", prefs.getString("userId", null));
        // AuthActivity.cookies is a static string shared with LoginActivity, and it holds the same
        // session id that was saved.
        assertTrue(AuthActivity.cookies.contains("sessionid=" + prefs.getString("sessionId", null)));
        assertTrue(prefs.getString("cook", "").contains("ds_user_id=100"));
    }

    @Test
    public void loginButtonRetriesAfterFailureAndKeepsNoPassword() throws Exception {
        // Clearing the static cookie string that LoginActivity reads leaves the first click
        // without a session, so that attempt fails.
        AuthActivity.cookies = null;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        activity.<EditText>findViewById(R.id.input_username).setText(InstagramStandIn.USERNAME);
        activity.<EditText>findViewById(R.id.input_password).setText(InstagramStandIn.PASSWORD);
        View button = activity.findViewById(R.id.btn_login);
        button.performClick();
        idle();
        // After the failure the button is enabled again and the progress dialog is dismissed, so
        // the user can retry.
        assertTrue(button.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Supplying cookies through the same static field makes the second click succeed.
        AuthActivity.cookies = loggedInCookies();
        button.performClick();
        idle();
        assertEquals(DisplayUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored prefs have no profimg entry after a successful login.
        assertFalse(activity.getSharedPreferences("instaSaver", Context.MODE_PRIVATE).contains("profimg"));
    }

    @Test
    public void userListShowsTrayRefreshesSearchesPromptsUpdateAndLogsOut() throws Exception {
        // A newversion value in the app prefs makes the list start AppUpdaterActivity and pass
        // that version along.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefManager.PREF_NAME, 0).edit().putString("newversion", "2.0").commit();
        DisplayUserActivity activity = userList();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppUpdaterActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("2.0", update.getStringExtra("newversion"));
        ListView listView = activity.findViewById(R.id.listView);
        // The two rows appear in the order the server returns them.
        assertEquals(List.of("alice.travels", "carol.private"), names(listView));

        // Clearing the shared static list before refreshing proves the rows come back from a new
        // fetch.
        InstaUtility.users.clear();
        activity.onRefresh();
        idle();
        assertEquals(2, listView.getAdapter().getCount());

        Toolbar toolbar = activity.findViewById(R.id.toolbar12);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("private", false);
        idle();
        // dave.private matches too, but is private and not followed.
        assertEquals(List.of("carol.private"), names(listView));
        search.setQuery("cooks", false);
        // A tap before the search's answer shows opens the row on screen.
        listView.performItemClick(null, 0, 0);
        // The tap above already opened the row still on screen. Idling then delivers the search
        // answer, which replaces the rows with bob.cooks.
        idle();
        assertEquals("carol.private", ((User) shadowOf(activity).getNextStartedActivity().getSerializableExtra("user")).getUserName());
        assertEquals(List.of("bob.cooks"), names(listView));
        // An empty query restores the full followed list.
        search.setQuery("", false);
        idle();
        assertEquals(List.of("alice.travels", "carol.private"), names(listView));

        // Logout opens AuthActivity and removes the stored session id.
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.getSharedPreferences("instaSaver", Context.MODE_PRIVATE).contains("sessionId"));
    }

    @Test
    public void fbModeTapOpensProfileAfterAnotherListClosed() throws Exception {
        // With the interstitial setting "fb", a row tap still goes straight to the profile screen.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefManager.PREF_NAME, 0).edit().putString("interstitial", "fb").commit();
        DisplayUserActivity activity = userList();
        // logging in again opens a second list; closing it leaves the first
        Robolectric.buildActivity(DisplayUserActivity.class).setup().destroy();
        ListView listView = activity.findViewById(R.id.listView);
        listView.performItemClick(null, 0, 0);
        idle();
        assertEquals(RpsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFrequenciesFallBackAndVersionsCompareByParts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The installed version is 1.9 and 1.10 is offered. Compared part by part, 10 is greater
        // than 9, so the update screen opens. A plain string comparison would rank "1.10" below
        // "1.9".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        // Empty values as read back from the prefs file (not the interned literal).
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit().putString("newversion", "1.10")
                .putString("ADMOB_INTERSTITIAL_FREQUENCY", new String("")).putString("WHATSAPP_SHARE_FREQUENCY", new String("")).commit();
        DisplayUserActivity activity = userList();
        // This call only has to cope with an empty frequency; its result is not checked. With an
        // empty WhatsApp frequency, the share check falls back to true.
        DisplayUserActivity.shouldShowInterstitial();
        assertTrue(DisplayUserActivity.shouldShowWhatsappShare());
        assertEquals(AppUpdaterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsCountsStoryTabAndPagesPosts() throws Exception {
        RpsActivity activity = profile();
        // Counts are shown as plain numbers, so 1201 is not abbreviated.
        assertEquals("1201", ((TextView) activity.findViewById(R.id.followers)).getText().toString());
        assertEquals("50", ((TextView) activity.findViewById(R.id.following)).getText().toString());
        assertEquals("Alice Travels", ((TextView) activity.findViewById(R.id.fullname)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("Post", pager.getAdapter().getPageTitle(0));
        assertEquals("Story", pager.getAdapter().getPageTitle(1));
        RecyclerView posts = activity.findViewById(R.id.recycler_view);
        // The first page holds 25 posts. Scrolling to the end fetches the next page, which brings
        // the total to 30.
        assertEquals(25, posts.getAdapter().getItemCount());
        posts.scrollBy(0, 100000);
        idle();
        assertEquals(30, posts.getAdapter().getItemCount());
        // The last page is in: scrolling on loads nothing more.
        posts.scrollBy(0, -200);
        posts.scrollBy(0, 100000);
        idle();
        assertEquals(30, posts.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        idle();
        GridView storyGrid = activity.findViewById(R.id.simpleGridView);
        assertEquals(2, storyGrid.getAdapter().getCount());
        // The story tile's thumbnail is laid out taller than 100 px, so the grid gives its tiles a
        // real height.
        assertTrue(storyGrid.getChildAt(0).findViewById(R.id.videoThumbnail).getHeight() > 100);

        // "Download all" saves the photo and the video, each as the server sends it.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        activity.findViewById(R.id.btn_download_all).performClick();
        File[] saved = null;
        // The downloads run off the main thread. The test polls the folder up to 100 times, 100 ms
        // apart, until two non-empty files exist.
        for (int i = 0; i < 100 && (saved == null || saved.length < 2 || saved[0].length() == 0 || saved[1].length() == 0); i++) {
            Thread.sleep(100);
            saved = folder.listFiles();
        }
        assertEquals(2, saved.length);
        for (File file : saved) {
            // Each saved file is compared byte for byte with what the server sends: the mp4 with
            // the s1 video, and the other file with the s0 photo.
            String media = "https://i.instagram.com/media/201_s" + (file.getName().endsWith(".mp4") ? "1.mp4" : "0.jpg");
            try (java.io.InputStream served = new URL(media).openStream()) {
                assertArrayEquals(file.getName(), served.readAllBytes(), Files.readAllBytes(file.toPath()));
            }
        }
    }

    @Test
    public void failedFetchesHandBackNothingStale() throws Exception {
        RpsActivity activity = profile();
        // The session ends, so the next fetches fail: none hands back alice's earlier answers.
        InstaUtility.setSessionId("expired");
        InstaUtility.loadUserProfile("bob.cooks", "202");
        assertNull(InstaUtility.followerCount);
        assertTrue(InstaUtility.getUserStories("bob.cooks", "202").isEmpty());
        RecyclerView posts = activity.findViewById(R.id.recycler_view);
        posts.scrollBy(0, 100000);
        idle();
        assertEquals(25, posts.getAdapter().getItemCount());
    }

    /**
     * Switches to the story tab, taps the tile at the given position, and builds
     * DisplayStorySingleFullActivity from the intent that tap started. Position 0 is the photo and
     * 1 the video in this profile's tray.
     */
    private static DisplayStorySingleFullActivity story(RpsActivity profile, int position) {
        ViewPager pager = profile.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        idle();
        ((GridView) profile.findViewById(R.id.simpleGridView)).performItemClick(null, position, 0);
        Intent open = shadowOf(profile).getNextStartedActivity();
        DisplayStorySingleFullActivity activity = Robolectric.buildActivity(DisplayStorySingleFullActivity.class, open).setup().get();
        idle();
        return activity;
    }

    /**
     * Sends only a touch-down event, not a click; the buttons are expected to react to that event
     * alone.
     */
    private static void press(Activity activity, int id) {
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void storyShowsPhotoOrPlaysVideo() throws Exception {
        RpsActivity profile = profile();
        DisplayStorySingleFullActivity photo = story(profile, 0);
        assertEquals(View.VISIBLE, photo.<ImageView>findViewById(R.id.iid).getVisibility());
        // A photo story shows the image, hides the video view, and titles the screen with the
        // account's full name.
        assertEquals(View.INVISIBLE, photo.<VideoView>findViewById(R.id.vid).getVisibility());
        assertEquals("Alice Travels", photo.<TextView>findViewById(R.id.tb_username).getText().toString());

        DisplayStorySingleFullActivity video = story(profile, 1);
        VideoView videoView = video.findViewById(R.id.vid);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals("https://i.instagram.com/media/201_s1.mp4", shadowOf(videoView).getVideoURIString());
        // A video story sets the media URL on the VideoView and starts it. When playback
        // completes, the screen finishes.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());

        // Each page of the story pager plays the story at its own position.
        DisplayStoryActivity.stories = List.of(new Story("https://i.instagram.com/media/203_s0.mp4", ""), new Story("https://i.instagram.com/media/201_s1.mp4", ""));
        DisplayStoryFullActivity.currentPosition = 0;
        View page = (View) new SlidingVideo_Adapter(video, 2).instantiateItem(new FrameLayout(video), 1);
        assertEquals("https://i.instagram.com/media/201_s1.mp4", shadowOf((VideoView) page.findViewById(R.id.vid)).getVideoURIString());
    }

    @Test
    public void downloadSavesIntoAppFolderAndShareSendsUrl() throws Exception {
        // Granting storage permissions up front means the download does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DisplayStorySingleFullActivity activity = story(profile(), 0);
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));

        // With the share counter at 0 the first tap asks to share the app instead.
        press(activity, R.id.btn_download);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.shareApp).performClick();
        // Sharing the app raises whatsapp_counter from 0 to 1, so the next tap downloads instead
        // of asking again.
        assertEquals(1, new PrefManager(activity).getInt("whatsapp_counter"));
        // Takes the share intent off the queue, so the chooser checked later is the next started
        // activity.
        shadowOf(activity).getNextStartedActivity();

        press(activity, R.id.btn_download);
        File[] saved = null;
        // The download runs in the background, so the folder is polled until one non-empty file
        // appears.
        for (int i = 0; i < 100 && (saved == null || saved.length == 0 || saved[0].length() == 0); i++) {
            Thread.sleep(100);
            saved = folder.listFiles();
        }
        assertEquals(1, saved.length);
        // The saved name starts with the account name and an underscore and keeps the photo's jpg
        // extension.
        assertTrue(saved[0].getName().startsWith("alice.travels_") && saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);

        press(activity, R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps a send intent in a chooser and passes the media URL as plain text.
        assertEquals("https://i.instagram.com/media/201_s0.jpg", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instaUtilityRules() throws Exception {
        // parseCookies keeps only mid, csrftoken, sessionid and ds_user_id, in that order, and
        // drops every other cookie, such as "other=x".
        InstaUtility.parseCookies("mid=m1; other=x; csrftoken=tok; sessionid=abc; ds_user_id=7");
        assertEquals("mid=m1; csrftoken=tok; sessionid=abc; ds_user_id=7; ", InstaUtility.getCookieHeader());
        assertEquals("abc", InstaUtility.getSessionId());
        assertEquals("7", InstaUtility.getDsUserId());
        assertEquals("tok", InstaUtility.getCsrfToken());
        InstaUtility.parseCookies("sessionid=; mid=m2");
        // An empty sessionid does not leave an empty session id. A cookie string without csrftoken
        // keeps the token from the earlier parse.
        assertEquals("1.0", InstaUtility.getSessionId());
        assertEquals("tok", InstaUtility.getCsrfToken());
        // With no explicit token, setCsrfToken reads csrftoken from the cookie string. With both
        // arguments null, the token becomes null.
        InstaUtility.setCsrfToken(null, "mid=a; csrftoken=fromcookie; ");
        assertEquals("fromcookie", InstaUtility.getCsrfToken());
        InstaUtility.setCsrfToken(null, null);
        assertNull(InstaUtility.getCsrfToken());

        long now = System.currentTimeMillis() / 1000;
        // 270 s is 4.5 minutes and shows as 5, so minutes are rounded rather than truncated. 7200
        // s shows as "2 hour", keeping the singular unit word.
        assertEquals("5 minutes ago", TimestampHelper.formatTimeAgo(String.valueOf(now - 270)));
        assertEquals("2 hour ago", TimestampHelper.formatTimeAgo(String.valueOf(now - 7200)));

        // An error answer (no live session) leaves an empty tray and no login.
        assertTrue(InstaUtility.fetchReelsTray().isEmpty());
        assertFalse(InstaUtility.checkLogin());
    }
}
