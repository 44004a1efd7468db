/*
 * Lists the download missions held by DownloadManagerService in a RecyclerView. The user can clear
 * finished entries, start or pause all missions, and switch between a list and a two-column grid.
 * onCreateView binds the service, and onServiceConnected then builds the MissionAdapter, hands it
 * the menu items and applies the view mode, so most adapter use waits for that callback and checks
 * for a null adapter. The fragment also sets up banner and interstitial ads from AdMob or Facebook
 * Audience Network, chosen by PrefManager strings. Menu actions may show an interstitial first and
 * run only when it closes. While the fragment is resumed, service notifications are off and the
 * adapter receives mission events.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.IOException;

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.TikTokFirstActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.get.DownloadMission;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.io.StoredFileHelper;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.service.DownloadManagerService;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.ui.adapter.MissionAdapter;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.util.ThemeHelper;

public class MissionsFragment extends Fragment {
    /**
     * Static and assigned in onCreateView; the static loadAdmobInterstitial reads it too, so that
     * method needs onCreateView to have run first.
     */
    private static PrefManager prefManager;

      private com.facebook.ads.AdView facebookAdView;

    private SharedPreferences preferences;

    private AdView adView;

    private MenuItem clearListItem = null;

    private Context adContext;

    private GridLayoutManager gridLayoutManager;

    /**
     * True selects linearLayoutManager and false the two-span grid; read from the "linear"
     * preference in onCreateView and written back by updateViewMode.
     */
    private boolean linearMode;

    private LinearLayoutManager linearLayoutManager;

    private LinearLayout bannerContainer;

    /**
     * Static and public; replaced by loadFacebookInterstitial and destroyed and nulled in
     * onDestroy.
     */
    public static com.facebook.ads.InterstitialAd facebookInterstitialAd;

    private MissionAdapter adapter;

    private Context context;

    /**
     * Built only when the banner or interstitial preference is "admob", then reused for every
     * AdMob load.
     */
    private static AdRequest adRequest;

    /**
     * Created only when the interstitial preference is "admob"; nulled in onDestroy.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Set in onServiceConnected and cleared in onDestroy together with adapter, so whenever
     * adapter is non-null binder is too.
     */
    private DownloadManagerService.DownloadManagerBinder binder;

    private View emptyView;

    private MenuItem startDownloadsItem = null;

    /**
     * Set through the adapter's recover callback and read in onActivityResult to give the mission
     * new storage. It is not saved, so after the fragment is recreated it starts as null again.
     */
    private DownloadMission currentMission = null;

    private MenuItem pauseDownloadsItem = null;

    private RecyclerView recyclerView;

    /**
     * Set by onSaveInstanceState; the next onResume forces one full adapter update and clears it.
     */
    private boolean restoreNeeded;

    private MenuItem switchModeItem;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // The adapter must exist before updateMenuItems and updateViewMode run, because both call
        // it. Notifications are switched off here because the list itself now shows progress.
        // Android delivers this on the main thread after onCreateView returns, so emptyView and
        // recyclerView are already assigned.
        public void onServiceConnected(ComponentName name, IBinder service) {
            MissionsFragment.this.binder = (DownloadManagerService.DownloadManagerBinder) service;
            MissionsFragment.this.binder.clearDownloadNotifications();
            MissionsFragment.this.adapter = new MissionAdapter(context, MissionsFragment.this.binder.getDownloadManager(), emptyView);
            MissionsFragment.this.adapter.setParentView(MissionsFragment.this.getView());
            MissionsFragment.this.adapter.setRecover(mission -> MissionsFragment.this.setCurrentMission(mission));
            MissionsFragment.this.updateMenuItems();
            MissionsFragment.this.binder.addMissionEventListener(MissionsFragment.this.adapter);
            MissionsFragment.this.binder.enableNotifications(false);
            MissionsFragment.this.updateViewMode();
        }

        // Does nothing, so binder and adapter keep their references until onDestroy.
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Runs from the positive button of the clear-list dialog; only finished downloads are removed.
     */
    private void onClearConfirmed(DialogInterface dialog, int which) {
        this.adapter.clearFinishedDownloads();
    }


    /**
     * Destroys any earlier banner, then builds a new one with the "bannermains" unit id and adds
     * it to bannerContainer. The container becomes visible only in onAdLoaded. A load is requested
     * only when the SUBSCRIBED preference equals "FALSE"; otherwise the view stays in the
     * container but never loads.
     */
    private void loadFacebookBanner() {
        if (facebookAdView != null) {
            facebookAdView.destroy();
            facebookAdView = null;
        }

        facebookAdView = new com.facebook.ads.AdView(adContext, prefManager.getString("bannermains"), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(facebookAdView);

        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Compares against the field so that callbacks from a banner that has since been
                // replaced are ignored.
                if (ad == facebookAdView) {
                    System.out.println("Devon_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            facebookAdView.loadAd();
        }
    }

    /**
     * Replaces any earlier Facebook interstitial with a new one for the "interstitialmains" unit
     * id. The first load happens only when SUBSCRIBED equals "FALSE". Each dismissal reloads, so
     * an ad can be ready for the next menu action until a menu handler swaps in its own listener.
     */
    private void loadFacebookInterstitial() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }

        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(adContext,
                prefManager.getString("interstitialmains"));

        facebookInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (ad == facebookInterstitialAd) {
                    System.out.println("Devon_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == facebookInterstitialAd) {
                    System.out.println("Devon_interstrialAd loaded. Click show to present!");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                System.out.println("Devon_interstrial_onLoggingImpression");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads on every dismissal so the next isAdLoaded check can pass.
                facebookInterstitialAd.loadAd();
            }
        });

        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            facebookInterstitialAd.loadAd();
        }
    }


    /**
     * Handed to the adapter as its recover callback in onServiceConnected.
     */
    private void setCurrentMission(@NonNull DownloadMission mission) {
        currentMission = mission;
    }


    /**
     * Static because the AdMob onAdClosed listeners call it to queue the next ad. It needs
     * interstitialAd and adRequest from onCreateView's AdMob branch, and it loads only when
     * SUBSCRIBED equals "FALSE".
     */
    public static void loadAdmobInterstitial() {
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            interstitialAd.loadAd(adRequest);
        }
    }


    /**
     * Does nothing until onPrepareOptionsMenu has found all three items. Callers make sure adapter
     * is non-null, since it is dereferenced without a check.
     */
    private void updateMenuItems() {
        if (clearListItem != null && startDownloadsItem != null && pauseDownloadsItem != null) {
            adapter.setClearButton(clearListItem);
            adapter.setMasterButtons(startDownloadsItem, pauseDownloadsItem);
        }
    }

    /**
     * Chooses the layout manager from linearMode and rebuilds the adapter's views to match. When
     * linearMode is true, the menu item shows the grid icon and the "grid" title, offering the
     * other mode. The mode is saved to preferences only when switchModeItem is known, that is,
     * after the menu has been prepared.
     */
    private void updateViewMode() {
        if (linearMode) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        // Detaching before setLinear and reattaching afterwards makes the RecyclerView drop the
        // view holders built for the old mode and create new ones.
        recyclerView.setAdapter(null);
        adapter.notifyDataSetChanged();
        adapter.setLinear(linearMode);
        recyclerView.setAdapter(adapter);

        if (switchModeItem != null) {
            // Despite its name, dark is true when the light theme is selected, which picks the
            // black icons.
            boolean dark = ThemeHelper.isLightThemeSelected(context);
            int icon = linearMode
                    ? (dark ? R.drawable.ic_grid_black_24dp : R.drawable.ic_grid_white_24dp)
                    : (dark ? R.drawable.ic_list_black_24dp : R.drawable.ic_list_white_24dp);

            switchModeItem.setIcon(icon);
            switchModeItem.setTitle(linearMode ? R.string.grid : R.string.list);
            preferences.edit().putBoolean("linear", linearMode).apply();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of picking a new storage location for currentMission
        if (requestCode != MissionAdapter.REQUEST_RECOVER) return;
        if (resultCode != Activity.RESULT_OK) return;

        // Without a mission from the recover callback there is nothing to attach the picked
        // location to.
        if (currentMission == null) return;
        if (data.getData() == null) return;

        try {
            Uri uri = data.getData();
            // The old storage's tag becomes the parent argument of the new StoredFileHelper, which
            // is built on the picked uri.
            String parentUri = currentMission.storage.getTag();
            currentMission.storage = new StoredFileHelper(context, null, uri, parentUri);
            adapter.recoverMission(currentMission);
        } catch (IOException e) {
            Toast.makeText(context, R.string.general_error, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Both onAttach overloads store the same host context, so context is set whichever one the
     * framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Calls to ad SDKs and the service rely on the order below: Audience Network is
        // initialized before any Facebook ad is built, prefManager exists before any preference
        // read, and adRequest is built before any AdMob load.
        View root = inflater.inflate(R.layout.missions, container, false);

        AudienceNetworkAds.initialize(context);

        adContext = context;
        prefManager = new PrefManager(adContext);
        bannerContainer = root.findViewById(R.id.banner_container);

        if (prefManager.getString("banner").equalsIgnoreCase("admob")
                || prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }

        // The AdMob banner is added only when all three checks pass; the Facebook banner further
        // down uses the same first two checks with "fb".
        if (SplashScreenActivity.prefs.getString("rd").contains("1")
                && SplashScreenActivity.redirectState == 1
                && prefManager.getString("banner").equalsIgnoreCase("admob")) {
            adView = new AdView(adContext);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(prefManager.getString("bannermains"));
            bannerContainer.addView(adView);
            if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                adView.loadAd(adRequest);
            }
        }

        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            interstitialAd = new InterstitialAd(adContext);
            interstitialAd.setAdUnitId(prefManager.getString("interstitialmains"));
            // Reloads after each close; menu handlers later replace this listener with their own,
            // which also reload.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdmobInterstitial();
                }
            });
            loadAdmobInterstitial();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restores the last chosen mode; it takes effect when onServiceConnected calls
        // updateViewMode.
        linearMode = preferences.getBoolean("linear", false);

        // Binds with auto-create; the matching unbind is in onDestroy.
        context.bindService(new Intent(context, DownloadManagerService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

        emptyView = root.findViewById(R.id.list_empty_view);
        recyclerView = root.findViewById(R.id.mission_recycler);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Headers span both columns and missions take one. For example, a TYPE_HEADER_RUNNING row
        // returns 2 and fills the row, and the two missions after it return 1 each and share the
        // next row. The lookup reads adapter, which is only in place once the grid is attached in
        // updateViewMode after the service connects.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                return (viewType == MissionAdapter.TYPE_HEADER_RUNNING
                        || viewType == MissionAdapter.TYPE_HEADER_FINISHED) ? 2 : 1;
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);

        // Any exception while setting up Facebook ads is printed, and the view is still returned.
        try {
            if (SplashScreenActivity.prefs.getString("rd").contains("1")
                    && SplashScreenActivity.redirectState == 1
                    && prefManager.getString("banner").equalsIgnoreCase("fb")) {
                loadFacebookBanner();
            }
            if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                loadFacebookInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    @Override
    public void onDestroy() {
        // Ad objects are released before super.onDestroy, and the static ad fields are cleared so
        // they do not keep this fragment's context.
        if (facebookAdView != null) {
            facebookAdView.destroy();
            facebookAdView = null;
        }
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }
        interstitialAd = null;

        super.onDestroy();
        // Released even when the service never connected; one unbind undoes every bind made
        // with this connection.
        context.unbindService(serviceConnection);
        // If the service never connected there is no listener or adapter to release.
        if (binder == null || adapter == null) return;

        binder.removeMissionEventListener(adapter);
        // Notifications are re-enabled because no list is left to show progress.
        binder.enableNotifications(true);

        // Called with true here and with false from onSaveInstanceState.
        adapter.deleterDispose(true);
        binder = null;
        adapter = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case R.id.clear_list:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.clear_finished_download);
                builder.setMessage(R.string.confirm_prompt);
                builder.setPositiveButton(android.R.string.ok, (d, w) -> onClearConfirmed(d, w));
                // A null listener on the negative button just dismisses the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                return true;

            case R.id.start_downloads:
                if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        if (TikTokFirstActivity.shouldShowInterstitial()) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                // Set after show(), replacing the onCreateView listener. This one
                                // still reloads the ad before hiding the item and starting all
                                // missions.
                                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded() {}

                                    @Override
                                    public void onAdOpened() {}

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {}

                                    @Override
                                    public void onAdClosed() {
                                        loadAdmobInterstitial();
                                        // item is captured by the listener, so the same menu entry
                                        // is hidden once the ad closes.
                                        item.setVisible(false);
                                        binder.getDownloadManager().startAllMissions();
                                    }
                                });
                                // Returns before the action; starting the missions happens only in
                                // onAdClosed.
                                return true;
                            } else {
                                item.setVisible(false);
                                binder.getDownloadManager().startAllMissions();
                            }
                        } else {
                            item.setVisible(false);
                            binder.getDownloadManager().startAllMissions();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    if (facebookInterstitialAd.isAdLoaded()) {
                        if (TikTokFirstActivity.shouldShowInterstitial()) {
                            facebookInterstitialAd.show();
                            // Dismissal reloads the Facebook ad and then starts all missions; this
                            // listener stays on the ad for later shows until another handler
                            // replaces it.
                            facebookInterstitialAd.setAdListener(
                                    new com.facebook.ads.InterstitialAdListener() {

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            if (ad == facebookInterstitialAd) {
                                                System.out.println("Devon_interstrialAd loaded. Click show to present!");
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {}

                                        @Override
                                        public void onLoggingImpression(Ad ad) {}

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {}

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            facebookInterstitialAd.loadAd();
                                            item.setVisible(false);
                                            binder.getDownloadManager().startAllMissions();
                                        }
                                    });
                        } else {
                            item.setVisible(false);
                            binder.getDownloadManager().startAllMissions();
                        }
                    } else {
                        item.setVisible(false);
                        binder.getDownloadManager().startAllMissions();
                    }
                } else {
                    // With no ad provider configured the action always runs immediately.
                    item.setVisible(false);
                    binder.getDownloadManager().startAllMissions();
                }
                return true;


            // Pausing is followed by refreshMissionItems so the rows redraw in their paused state.
            // This case ends with break, not return, so it returns the superclass result from the
            // end of the method.
            case R.id.pause_downloads:
                if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        if (TikTokFirstActivity.shouldShowInterstitial()) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded() {}

                                    @Override
                                    public void onAdOpened() {}

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {}

                                    @Override
                                    public void onAdClosed() {
                                        // Reloads first so an ad is queued before the missions
                                        // pause.
                                        loadAdmobInterstitial();
                                        item.setVisible(false);
                                        binder.getDownloadManager().pauseAllMissions(false);
                                        adapter.refreshMissionItems();
                                    }
                                });
                                // Leaves the switch with the pause deferred until the ad closes.
                                break;
                            } else {
                                item.setVisible(false);
                                binder.getDownloadManager().pauseAllMissions(false);
                                adapter.refreshMissionItems();
                            }
                        } else {
                            item.setVisible(false);
                            binder.getDownloadManager().pauseAllMissions(false);
                            adapter.refreshMissionItems();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    if (facebookInterstitialAd.isAdLoaded()) {
                        if (TikTokFirstActivity.shouldShowInterstitial()) {
                            facebookInterstitialAd.show();
                            facebookInterstitialAd.setAdListener(
                                    new com.facebook.ads.InterstitialAdListener() {

                                        @Override
                                        public void onError(Ad ad, AdError adError) {

                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            if (ad == facebookInterstitialAd) {
                                                System.out.println("Devon_interstrialAd loaded. Click show to present!");
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {}

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {}

                                        @Override
                                        public void onLoggingImpression(Ad ad) {}

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            facebookInterstitialAd.loadAd();
                                            item.setVisible(false);
                                            binder.getDownloadManager().pauseAllMissions(false);
                                            adapter.refreshMissionItems();
                                        }
                                    });
                        } else {
                            item.setVisible(false);
                            binder.getDownloadManager().pauseAllMissions(false);
                            adapter.refreshMissionItems();
                        }
                    } else {
                        item.setVisible(false);
                        binder.getDownloadManager().pauseAllMissions(false);
                        adapter.refreshMissionItems();
                    }
                } else {
                    item.setVisible(false);
                    binder.getDownloadManager().pauseAllMissions(false);
                    adapter.refreshMissionItems();
                }
                break;

            // Toggling flips linearMode and rebuilds the layout; when an ad is shown, both happen
            // only after it closes.
            case R.id.switch_mode:
                if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {

                    try {
                        if (TikTokFirstActivity.shouldShowInterstitial()) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded() {}

                                    @Override
                                    public void onAdOpened() {}

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {}

                                    @Override
                                    public void onAdClosed() {
                                        loadAdmobInterstitial();
                                        linearMode = !linearMode;
                                        updateViewMode();
                                    }
                                });
                                return true;
                            } else {
                                linearMode = !linearMode;
                                updateViewMode();
                            }
                        } else {
                            linearMode = !linearMode;
                            updateViewMode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    if (facebookInterstitialAd.isAdLoaded()) {
                        if (TikTokFirstActivity.shouldShowInterstitial()) {
                            facebookInterstitialAd.show();
                            facebookInterstitialAd.setAdListener(
                                    new com.facebook.ads.InterstitialAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {}

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            if (ad == facebookInterstitialAd) {
                                                System.out.println("Devon_interstrialAd loaded. Click show to present!");
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {}

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {}

                                        @Override
                                        public void onLoggingImpression(Ad ad) {}

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            facebookInterstitialAd.loadAd();
                                            linearMode = !linearMode;
                                            updateViewMode();
                                        }
                                    });
                        } else {
                            linearMode = !linearMode;
                            updateViewMode();
                        }
                    } else {
                        linearMode = !linearMode;
                        updateViewMode();
                    }
                } else {
                    linearMode = !linearMode;
                    updateViewMode();
                }
                return true;

            // Unhandled items go to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The adapter is told the view is paused, and notifications are re-enabled so progress is
        // reported while the list is hidden.
        super.onPause();
        if (adapter != null) {
            adapter.onPaused();
        }
        if (binder != null) {
            binder.enableNotifications(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Menu items are cached here because onServiceConnected may run before or after the menu
        // exists. Whichever comes second wires them to the adapter. The switch item's icon and
        // title follow linearMode only from the next updateViewMode call.
        switchModeItem = menu.findItem(R.id.switch_mode);
        clearListItem = menu.findItem(R.id.clear_list);
        startDownloadsItem = menu.findItem(R.id.start_downloads);
        pauseDownloadsItem = menu.findItem(R.id.pause_downloads);

        if (adapter != null) updateMenuItems();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Resumes the adapter and, after onSaveInstanceState, forces one full refresh.
            adapter.onResume();

            if (restoreNeeded) {
                restoreNeeded = false;
                adapter.forceUpdate();
            }

            // Re-registers the listener that onSaveInstanceState removed; binder is non-null here
            // because it is set and cleared together with adapter.
            binder.addMissionEventListener(adapter);
            adapter.checkMasterButtonsVisibility();
        }

        if (binder != null) {
            // Notifications are off while the list is visible, matching onServiceConnected.
            binder.enableNotifications(false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Releases adapter resources, marks the list for a forced update and stops mission events
        // until onResume registers the adapter again.
        if (adapter != null) {
            adapter.deleterDispose(false);
            restoreNeeded = true;
            binder.removeMissionEventListener(adapter);
        }
    }
}
