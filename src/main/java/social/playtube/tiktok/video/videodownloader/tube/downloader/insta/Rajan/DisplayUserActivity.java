/*
 * Shows a list of accounts taken from InstaUtility.users, with swipe-to-refresh and a search box.
 * A tap fetches that account's stories and highlights in the background and opens RpsActivity with
 * them. Background work runs in AsyncTasks whose onPostExecute rebuild the adapter and swap the
 * item-click listener, so what a tap does depends on which task finished last. Ad setup is driven
 * by PrefManager strings: "banner" and "interstitial" pick AdMob or Facebook, the first ad loads
 * are requested when "SUBSCRIBED" is "FALSE", and a static counter decides which taps show an
 * interstitial before the stories open. onCreate also compares the installed version name with a
 * stored "newversion" and may open AppUpdaterActivity.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.Serializable;
import java.util.List;

import social.playtube.tiktok.video.videodownloader.tube.downloader.AppUpdaterActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.ApplicationClass;
import social.playtube.tiktok.video.videodownloader.tube.downloader.MainActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.AuthActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rps.RpsActivity;

/**
 * Implements OnRefreshListener so the swipe gesture on refreshLayout calls onRefresh. The fields
 * username, userId and selectedUser are written by the click listeners on the UI thread and read
 * by GetStories on its background thread.
 */
public class DisplayUserActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created only when the "interstitial" pref is "admob", and the click listeners touch it only
     * in that branch, so it stays null otherwise.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Static so that shouldShowInterstitial and shouldShowWhatsappShare can read it. Each onCreate
     * replaces it with a new PrefManager on the application context.
     */
    private static PrefManager prefManager;
    /**
     * Static tap counter shared by all instances and by both ad networks. It starts at 1, is never
     * saved, and starts over when the process does.
     */
    private static int interstitialCounter = 1;
    private String searchQuery;
    private SwipeListAdapter userAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private String username;
    private String userId;
    /**
     * Backs the list adapter and is indexed by position in every click listener, so it must be the
     * list the adapter shows; each onPostExecute sets the two together.
     */
    public List<User> users;
    private List<Story> stories;
    private List<Story> highlights;
    /**
     * Each tap sets this and selectedUserHighlights to the same User object, which GetStories
     * later sends out under both "user" and "userr".
     */
    private User selectedUser;
    private User selectedUserHighlights;
    ProgressDialog progressDialog;
    private AdView adMobBanner;
    private AdRequest adMobRequest;
    private LinearLayout bannerContainer;
    private Toolbar toolbar;
    private com.facebook.ads.AdView fbBanner;
    /**
     * Set to the application context in onCreate, so it stays null until the first instance of
     * this screen is created.
     */
    public static Context appContext;
    /**
     * Static Facebook interstitial shared across instances. loadFbInterstitial in a new instance
     * destroys the previous one, and onDestroy of any instance destroys it and sets it to null.
     */
    public static InterstitialAd interstitialAd;


    /**
     * Returns true on every Nth call and advances the counter on every call. N comes from
     * "ADMOB_INTERSTITIAL_FREQUENCY", or is 3 when that pref is empty, and both ad branches use
     * this key. With N = 3 and the counter at 1, four calls return false, false, true, false and
     * leave the counter at 5. A frequency of 0 or below always returns false, and a non-numeric
     * one throws NumberFormatException. prefManager is read without a null check, so onCreate must
     * have run first.
     */
    public static boolean shouldShowInterstitial() {
        if (!prefManager.getString("ADMOB_INTERSTITIAL_FREQUENCY").isEmpty()) {
            if (Integer.parseInt(prefManager.getString("ADMOB_INTERSTITIAL_FREQUENCY")) > 0 &&
                    interstitialCounter % Integer.parseInt(prefManager.getString("ADMOB_INTERSTITIAL_FREQUENCY")) == 0) {
                interstitialCounter++;
                return true;
            } else {
                interstitialCounter++;
                return false;
            }
        } else {
            boolean result = interstitialCounter % 3 == 0;
            interstitialCounter++;
            return result;
        }
    }
    /**
     * The counter lives in prefs under "whatsapp_counter" and only advances when the result is
     * false. A true result leaves it unchanged, so later calls keep returning true until something
     * else changes the counter. With frequency 4 and counter 5, the result is false and the
     * counter becomes 6. It reads the app's prefs even when this screen has not been opened yet.
     */
    public static boolean shouldShowWhatsappShare() {
        if (prefManager == null) prefManager = new PrefManager(ApplicationClass.getAppContext());
        if (!prefManager.getString("WHATSAPP_SHARE_FREQUENCY").isEmpty()) {
            if (Integer.parseInt(prefManager.getString("WHATSAPP_SHARE_FREQUENCY")) > 0 &&
                    prefManager.getInt("whatsapp_counter") % Integer.parseInt(prefManager.getString("WHATSAPP_SHARE_FREQUENCY")) == 0) {
                return true;
            }
        } else {
            if (prefManager.getInt("whatsapp_counter") % 3 == 0) {
                return true;
            }
        }
        // Reached only when neither frequency test returned true, which includes a frequency of 0
        // or below.
        prefManager.putInt("whatsapp_counter", prefManager.getInt("whatsapp_counter") + 1);

        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
        // finish removes this screen even if it is not above MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_user);

        // The Audience Network SDK is initialized before any Facebook ad view is built later in
        // this method.
        AudienceNetworkAds.initialize(this);
        appContext = getApplicationContext();

        // Must come before every pref read below, and before any tap can reach
        // shouldShowInterstitial.
        prefManager = new PrefManager(getApplicationContext());

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar12);
        toolbar.setTitle(R.string.menu_insta);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu));
        setSupportActionBar(toolbar);
        // The up arrow leads to onSupportNavigateUp, which acts like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Ads
        if (!prefManager.getString("app_id_ad_unit_id").isEmpty()) {
            MobileAds.initialize(this, prefManager.getString("app_id_ad_unit_id"));
        }

        // Banner
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // One request object is shared by the banner and by every later interstitial load, so it
        // is built when either slot uses AdMob. When neither does, it stays null, and no AdMob
        // load happens.
        if (prefManager.getString("banner").equalsIgnoreCase("admob") || prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adMobRequest = new AdRequest.Builder().build();
        }
        if (prefManager.getString("banner").equalsIgnoreCase("admob")) {
            adMobBanner = new AdView(this);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            // The AdMob banner uses the "bannermainr" unit id, the same key the Facebook banner
            // reads.
            adMobBanner.setAdUnitId(prefManager.getString("bannermainr"));
            bannerContainer.addView(adMobBanner);
            // Loading requires "SUBSCRIBED" to equal "FALSE" exactly, with case sensitivity; any
            // other stored value leaves the banner empty.
            if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                adMobBanner.loadAd(adMobRequest);
            }
        }

        // Interstitial
        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(prefManager.getString("interstitialmainr"));
            // A new ad is requested after each close, so the next qualifying tap finds one loaded.
            // The click listeners later replace this listener with one that also opens the
            // stories.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    showAdMobInterstitial();
                }
            });
            // First load only. Nothing is shown here; showing happens in the click listeners.
            showAdMobInterstitial();
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        SharedPreferences sharedPreferences = this.getSharedPreferences("instaSaver", MODE_PRIVATE);
        sharedPreferences.getString("uname", "No user found!");
        // Until GetUserList finishes, the list shows whatever InstaUtility.users already held.
        // Taps go to StoryClickListener, which opens stories without any ad.
        users = InstaUtility.users;
        listView = (ListView) findViewById(R.id.listView);
        userAdapter = new SwipeListAdapter(this, users);
        listView.setAdapter(userAdapter);

        listView.setOnItemClickListener(new StoryClickListener());

        // Two fetches start from onCreate: this one, and a second one from loadUsers when the
        // posted RefreshRunnable runs.
        new GetUserList().execute();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.post(new RefreshRunnable());
        try {
            String versionold = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            System.out.println("Jordan_versionold:" + versionold + " new:" + prefManager.getString("newversion"));
            // Versions are compared part by part as integers: "1.9" against "1.10" opens the
            // updater, and a missing part counts as 0. A part that is not a number, or an empty
            // "newversion", throws and is caught below, so no update screen is shown.
            String[] oldParts = versionold.split("\\.");
            String[] newParts = prefManager.getString("newversion").split("\\.");
            int order = 0;
            // The loop stops at the first part that differs, so later parts never change the
            // outcome.
            for (int i = 0; order == 0 && i < Math.max(oldParts.length, newParts.length); i++) {
                order = Integer.compare(i < oldParts.length ? Integer.parseInt(oldParts[i]) : 0,
                        i < newParts.length ? Integer.parseInt(newParts[i]) : 0);
            }
            // A negative order means the installed name is lower. For example, installed "2.3"
            // against "2.4" gives -1 at the second part. Equal names such as "2.0" and "2" give 0,
            // so the updater does not open.
            if (order < 0) {
                Intent intent = new Intent(DisplayUserActivity.this, AppUpdaterActivity.class);
                intent.putExtra("newversion", prefManager.getString("newversion"));
                // NEW_TASK with CLEAR_TASK starts the updater in a fresh task and removes the
                // activities already in that task, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Jordan_facebookadsinterstrial" + prefManager.getString("interstitial").equalsIgnoreCase("fb"));
        // The Facebook ads are set up inside their own try, so a failure there is logged and the
        // rest of the screen keeps working.
        try {
            if (prefManager.getString("banner").equalsIgnoreCase("fb")) {
                loadFbBanner();
            }
            if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                loadFbInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_maininsta, menu);

        MenuItem itemSearch = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(itemSearch);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because results already follow each
                // keystroke through onQueryTextChange.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // User changed the text
                searchQuery = newText;
                // Each keystroke queues a new SearchUserName. execute uses AsyncTask's serial
                // executor, so the tasks finish in typing order. Each task reads the searchQuery
                // field when it runs, not when it was queued, so a queued task searches for the
                // latest text.
                new SearchUserName().execute();

                return false;
            }
        });

        // Collapsing the search view reloads the full list through MenuExpandListener.
        MenuItemCompat.setOnActionExpandListener(itemSearch, new MenuExpandListener());

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * execute returns at once, so notifyDataSetChanged and both setRefreshing(false) calls run
     * before the fetch ends. The new list arrives later, when GetUserList.onPostExecute installs a
     * fresh adapter.
     */
    private void loadUsers() {
        refreshLayout.setRefreshing(true);
        new GetUserList().execute();
        userAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onDestroy() {
        // Releases the Facebook ad views. interstitialAd is static, so this also removes it for
        // any other instance of this screen.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        super.onDestroy();
    }

    private void loadFbBanner() {
        // Any earlier banner is destroyed before a new one is built in its place.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }

        // Uses the same "bannermainr" unit id as the AdMob banner, at a fixed 50dp height.
        fbBanner = new com.facebook.ads.AdView(this, prefManager.getString("bannermainr"), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to the banner container
        bannerContainer.addView(fbBanner);

        fbBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The identity check ignores callbacks from a banner that a later call has
                // replaced.
                if (ad == fbBanner) {
                    // Ad error callback
                    System.out.println("Jordan_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            fbBanner.loadAd();
        }
    }

    private void loadFbInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // The unit id comes from "interstitialmainr", the same key AdMob reads.
        interstitialAd = new InterstitialAd(this, prefManager.getString("interstitialmainr"));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading on dismissal keeps an ad ready. This listener stays only until a list
                // tap shows an ad and installs its own listener.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Logs only failures of the current static interstitial, not of one already
                // replaced.
                if (ad == interstitialAd) {
                    System.out.println("Jordan_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == interstitialAd) {
                    System.out.println("Jordan_interstrialAd loaded. Click show to present!");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                System.out.println("Jordan_interstrial_onLoggingImpression");
            }
        });

        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Only requests an ad with the shared adMobRequest; the click listeners do the showing, after
     * checking isLoaded. adMobInterstitial is non-null here, because every caller is behind the
     * "admob" interstitial check.
     */
    private void showAdMobInterstitial() {
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            // Load ads into Interstitial Ads
            adMobInterstitial.loadAd(adMobRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout removes the login keys from the "instaSaver" prefs. Each removal is written
        // synchronously by its own commit. It then opens AuthActivity, and this screen stays on
        // the back stack.
        if (id == R.id.action_logout) {
            SharedPreferences prefs = this.getSharedPreferences("instaSaver", MODE_PRIVATE);
            prefs.edit().remove("uname").commit();
            prefs.edit().remove("profimg").commit();
            prefs.edit().remove("cook").commit();
            prefs.edit().remove("csrf").commit();
            prefs.edit().remove("userId").commit();
            prefs.edit().remove("sessionId").commit();
            startActivity(new Intent(this, AuthActivity.class));
        }

        // Other items, the home arrow included, get the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetch errors are logged and ignored. onPostExecute rebuilds the adapter from whatever
     * InstaUtility.users then holds.
     */
    private class GetUserList extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                InstaUtility.fetchReelsTray();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            users = InstaUtility.users;
            listView = (ListView) findViewById(R.id.listView);
            userAdapter = new SwipeListAdapter(DisplayUserActivity.this, users);
            listView.setAdapter(userAdapter);
            // From now on taps go through UserListClickListener and its interstitial check,
            // instead of through the ad-free StoryClickListener installed in onCreate.
            listView.setOnItemClickListener(new UserListClickListener());

        }

        /**
         * Picks the ad network from the "interstitial" pref. It then opens the stories either
         * right away or, when an ad is shown, from that ad's close callback.
         */
        class UserListClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedUser = users.get(position);
                selectedUserHighlights = users.get(position);
                // username and userId are stored in fields, because GetStories reads them later on
                // its background thread.
                username = selectedUser.getUserName();
                userId = selectedUser.getUserId();
                if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        // shouldShowInterstitial runs before isLoaded is checked. If a tap's turn
                        // comes while no ad is loaded, that turn is used up and the stories open
                        // directly.
                        if (shouldShowInterstitial()) {
                            if (adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                                // The listener is replaced after show, so closing this ad both
                                // requests the next ad and opens the chosen user's stories. It
                                // stays installed for later closes as well.
                                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        // Interstitial ad closed
                                        showAdMobInterstitial();
                                        System.out.println("Jordan_get_C02521" + username);
                                        new GetStories().execute();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }
                                });
                            } else {
                                System.out.println("Jordan_get_C02521" + username);
                                new GetStories().execute();
                            }
                        } else {
                            System.out.println("Jordan_get_C02521" + username);
                            new GetStories().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    // interstitialAd is null when another list screen's onDestroy cleared it
                    // (logging in again opens a second one); the user's page then opens at once.
                    // In this branch the frequency counter advances only on taps where an ad is
                    // ready. In the AdMob branch it advances on every tap.
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        if (shouldShowInterstitial()) {
                            // Show the ad
                            interstitialAd.show();
                            // As in the AdMob branch, the new listener reloads the ad and opens
                            // the stories on dismissal. It replaces the listener set in
                            // loadFbInterstitial.
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    interstitialAd.loadAd();
                                    System.out.println("Jordan_get_C02521" + username);
                                    new GetStories().execute();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    if (ad == interstitialAd) {
                                        System.out.println("Jordan_interstrialAd loaded. Click show to present!");
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            });
                        } else {
                            System.out.println("Jordan_get_C02521" + username);
                            new GetStories().execute();
                        }
                    } else {
                        System.out.println("Jordan_get_C02521" + username);
                        new GetStories().execute();
                    }
                } else {
                    System.out.println("Jordan_get_C02521" + username);
                    new GetStories().execute();
                }
            }

        }

    }

    /**
     * Fetches the chosen user's profile, stories and highlights off the UI thread. A progress
     * dialog is shown from onPreExecute until onPostExecute opens RpsActivity.
     */
    private class GetStories extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {

                // An exception in any of these calls skips the rest, setStories included.
                // onPostExecute still runs and opens RpsActivity.
                InstaUtility.loadUserProfile(username.toString(), userId.toString());
                stories = InstaUtility.getUserStories(username.toString(), userId.toString());
                highlights = InstaUtility.getUserStoriesPaged(username.toString(), "", userId.toString());
                selectedUser.setStories(stories);
                selectedUserHighlights.setStories(highlights);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog that this task's onPreExecute created.
            progressDialog.dismiss();

            Intent intent = new Intent(getApplicationContext(), RpsActivity.class);
            intent.putExtra("user", selectedUser);
            // The cast is checked at runtime, so the List held in stories must be Serializable.
            // After a failed fetch, it is the list emptied in onPreExecute, or null on the first
            // tap.
            intent.putExtra("storyList", (Serializable) stories);
            intent.putExtra("userr", selectedUserHighlights);
            intent.putExtra("max", "123");
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            // Empties the previous results in place before the new fetch. On the first tap stories
            // is null, and nothing is cleared.
            if (stories != null) {
                if (!stories.isEmpty()) {
                    stories.clear();
                    highlights.clear();
                }
            }
            progressDialog = new ProgressDialog(DisplayUserActivity.this);
            progressDialog.setMessage("Fetching the Instagram stories of " + username + "... Please wait..");
            // Only touching outside is disabled, so the back key can still cancel the dialog.
            // onPostExecute then still opens RpsActivity.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

    }

    /**
     * Runs one search for the current searchQuery and shows the result, with
     * SearchResultClickListener handling taps.
     */
    private class SearchUserName extends AsyncTask<Void, String, String> {

        // The result is handed to users on the UI thread, so a tap meanwhile reads the list shown.
        private List<User> found = users;

        @Override
        protected String doInBackground(Void... params) {
            try {
                // An empty query restores InstaUtility.users instead of searching.
                if (searchQuery.length() > 0) {
                    found = InstaUtility.searchUsers(searchQuery);
                } else {
                    found = InstaUtility.users;
                }
            } catch (Exception e) {
                // After an exception, found keeps its initial value, the list shown when this task
                // was created, so the screen does not change.
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            // users changes together with the adapter, so the positions in the click listener
            // match the rows shown.
            users = found;
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            listView = (ListView) findViewById(R.id.listView);
            userAdapter = new SwipeListAdapter(DisplayUserActivity.this, users);
            listView.setAdapter(userAdapter);
            listView.setOnItemClickListener(new SearchResultClickListener());

        }

        /**
         * Follows the same ad and story flow as UserListClickListener, without its log lines.
         */
        class SearchResultClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedUser = users.get(position);
                selectedUserHighlights = users.get(position);
                username = selectedUser.getUserName();
                userId = selectedUser.getUserId();
                if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        if (shouldShowInterstitial()) {
                            if (adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        // Interstitial ad closed
                                        showAdMobInterstitial();
                                        new GetStories().execute();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }
                                });
                            } else {
                                new GetStories().execute();
                            }
                        } else {
                            new GetStories().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        if (shouldShowInterstitial()) {
                            // Show the ad
                            interstitialAd.show();
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    interstitialAd.loadAd();
                                    new GetStories().execute();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    if (ad == interstitialAd) {
                                        System.out.println("Jordan_interstrialAd loaded. Click show to present!");
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            });
                        } else {
                            new GetStories().execute();
                        }
                    } else {
                        new GetStories().execute();
                    }
                } else {
                    new GetStories().execute();
                }
            }
        }

    }

    /**
     * Installed in onCreate and used only until the first GetUserList or SearchUserName finishes.
     * It opens the stories with no interstitial check.
     */
    class StoryClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedUser = users.get(position);
            selectedUserHighlights = users.get(position);
            username = selectedUser.getUserName();
            userId = selectedUser.getUserId();
            System.out.print("Jordan_GetStories" + username);
            new GetStories().execute();

        }

    }

    /**
     * Posted to refreshLayout in onCreate, so it runs on the UI thread after onCreate returns. It
     * shows the spinner and then calls loadUsers.
     */
    class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
            loadUsers();
        }

    }

    class MenuExpandListener implements MenuItem.OnActionExpandListener, MenuItemCompat.OnActionExpandListener {

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            Log.e("Collapsed", "Collapsed");
            // Reloads the list through GetUserList, which also restores UserListClickListener in
            // place of the search one.
            new GetUserList().execute();
            return true;    // Return true to collapse action view
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            Log.e("Expanded", "Expanded");
            return true;    // Return true to expand action view
        }
    }

    @Override
    public void onRefresh() {
        // Entry point for the swipe gesture; it goes through the same loadUsers as the first
        // refresh.
        loadUsers();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow returns to MainActivity the same way the back key does.
        onBackPressed();
        return true;
    }

}
