/*
 * Shows the stories held in RpsActivity's static fields as a grid, and offers a button that
 * downloads every story. Tapping a cell opens DisplayStorySingleFullActivity with the story and
 * user as extras. Depending on the stored "interstitial" setting, an AdMob or a Facebook
 * interstitial may be shown first, and the story then opens when the ad is closed. onCreate reads
 * RpsActivity.user and RpsActivity.storyList, so RpsActivity must fill them before this fragment
 * is created.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.util.List;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.DownloadHelper;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.DisplayStorySingleFullActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.DisplayUserActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.GridViewCustomAdapter;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.ImageStory;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.Story;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.User;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.VideoStory;

public class RpsTwoFragment extends Fragment {

    Context context;
    private GridView gridView;
    private List<Story> stories;
    private User user;
    String selectedUserName;
    private DownloadHelper downloadHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached when onCreate runs, so getActivity() returns the
        // hosting activity here.
        context = getActivity();
        // These are read once at creation. If RpsActivity later assigns a new list or user, this
        // fragment keeps the old references.
        user = RpsActivity.user;
        stories=RpsActivity.storyList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_two_rps, container, false);

        gridView = (GridView) rootView.findViewById(R.id.simpleGridView);
        // The adapter gets the same list object as stories, so a grid position is also an index
        // into stories.
        gridView.setAdapter(new GridViewCustomAdapter(context, stories));

        ItemClickListener itemClickListener = new ItemClickListener();
        gridView.setOnItemClickListener(itemClickListener);

        // This is created with the view, and the download button that uses it only exists once the
        // view is built.
        downloadHelper = new DownloadHelper();

        Button btnDownload = (Button) rootView.findViewById(R.id.btn_download_all);
        btnDownload.setOnClickListener(new DownloadAllClickListener());

        return rootView;
    }

    class DownloadAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The user name is read at click time and passed with every file, one call per story.
            selectedUserName = user.getUserName();
            for (Story story : stories) {
                // Video stories download their streaming URL and image stories download their
                // thumbnail. Stories of any other type are skipped.
                if (story instanceof VideoStory)
                    downloadHelper.downloadFile(context, ((VideoStory) story).getStreamingUrl(), selectedUserName);
                else if (story instanceof ImageStory)
                    downloadHelper.downloadFile(context, story.thumbnail, selectedUserName);
            }
        }

    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Story story= stories.get(position);
            Log.e("HHIHI",story.thumbnail);
            final Intent intent = new Intent(context, DisplayStorySingleFullActivity.class);
            // These putExtra overloads accept only Serializable or Parcelable values, so Story and
            // User must be one of them.
            intent.putExtra("story", story);
            intent.putExtra("user", user);

            // The setting is matched without regard to case: "admob" or "fb" select an ad network,
            // and any other value opens the story straight away.
            if(RpsActivity.prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                try {
                    // The ad is shown only when the interval check allows it and an ad is loaded.
                    // Otherwise the story opens at once.
                    if (DisplayUserActivity.shouldShowInterstitial()) {
                        if (RpsActivity.adMobInterstitial.isLoaded()) {
                            RpsActivity.adMobInterstitial.show();
                            // Only onAdClosed opens the story. The other callbacks leave it unopened.
                            RpsActivity.adMobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // showAdMobInterstitial is called before the story opens.
                                    RpsActivity.showAdMobInterstitial();
                                    startActivity(intent);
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
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }


                } catch (Exception e) {
                    // An exception anywhere in the AdMob branch is only printed, and in that case
                    // the story is not opened.
                    e.printStackTrace();
                }
            }else if(RpsActivity.prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                //show fb ad
                if(RpsActivity.fbInterstitial.isAdLoaded() && DisplayUserActivity.shouldShowInterstitial()){
                    RpsActivity.fbInterstitial.show();
                    RpsActivity.fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // A new ad is requested for the next tap before the story opens.
                            RpsActivity.fbInterstitial.loadAd();

                            startActivity(intent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Identity check against the current static ad, so only its own load
                            // is logged.
                            if (ad == RpsActivity.fbInterstitial) {
                                System.out.println("Alex_interstrialAd loaded. Click show to present!");
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                }else {
                    startActivity(intent);
                }
            }else{
                startActivity(intent);
            }

        }
    }
}
