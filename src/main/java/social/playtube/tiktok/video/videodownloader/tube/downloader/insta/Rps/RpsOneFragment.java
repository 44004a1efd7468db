/*
 * Pages through another user's posts in a three-column grid. Data comes from RpsActivity's static
 * fields. A scroll listener starts a GetStories task that fetches the next page using
 * InstaUtility's static cursor fields. The loading flag is cleared when a fetch starts and set
 * again only when a non-empty page arrives, so at most one fetch runs at a time. A touch
 * interceptor turns single taps into item clicks, which choose an AdMob or FB interstitial path
 * from RpsActivity.prefManager before opening the story.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rps;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.InstaUtility;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.MyAdapter;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.Story;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.User;

/**
 * Grid of the other user's posts taken from RpsActivity.otherStoryList. Scrolling to the end
 * fetches another page through InstaUtility.getUserStoriesPaged and appends it. Tapping an item opens
 * DisplayStorySingleFullActivity, sometimes after an interstitial.
 */
public class RpsOneFragment extends Fragment {

    /**
     * Holds the InstaUtility.nextMaxId cursor passed to getUserStoriesPaged.
     */
    public static String storyUrl;
    /**
     * Copy of InstaUtility.moreAvailable taken after each fetch.
     */
    public static String storyNextUrl;
    Context context;
    /**
     * The same list object as RpsActivity.otherStoryList, which the adapter also holds, so
     * appending here changes all three views of it.
     */
    private List<Story> stories;
    /**
     * The most recently fetched page; it keeps its value between fetches.
     */
    private List<Story> moreStories;
    private User user;
    public RecyclerView recyclerView;
    private MyAdapter adapter;
    public ProgressBar progressBar;
    private GridLayoutManager layoutManager;
    /**
     * True when a new fetch may start.
     */
    private boolean loading = true;
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Reports single taps on grid items without consuming touches, so scrolling still works.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private OnItemClickListener clickListener;
        GestureDetector gestureDetector;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {

            this.clickListener = listener;

            // Only onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true at the
            // end of a tap and not during scrolls or flings.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

            View childView = view.findChildViewUnder(e.getX(), e.getY());

            if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }

            // Returns false so the RecyclerView never takes the touch stream away from its
            // children or from its own scrolling.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    private void setupRecyclerView() {

        // Three posts per row.
        layoutManager = new GridLayoutManager(context, 3);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Upward or horizontal scrolls never trigger a fetch.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Needs moreAvailable to be exactly the string "true". For example, with 12
                    // items, 6 visible children and the first visible at 6, 6 + 6 >= 12 starts a
                    // fetch.
                    if (loading && "true".equals(InstaUtility.moreAvailable)) {
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Cleared before the fetch starts so that further scroll events cannot
                            // start a second one.
                            loading = false;
                            loadMoreStories();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = getActivity();

        // RpsActivity.onCreate must set otherUser and otherStoryList before this fragment is
        // created.
        user = RpsActivity.otherUser;

        stories = RpsActivity.otherStoryList;

        DownloadHelper downloadHelper = new DownloadHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragment = inflater.inflate(R.layout.fragment_one_rps, container, false);

        recyclerView =  fragment.findViewById(R.id.recycler_view);
        // The adapter holds the stories list itself, so notifyDataSetChanged after addAll is
        // enough to show new posts.
        adapter = new MyAdapter(context, stories);
        progressBar =  fragment.findViewById(R.id.progress_bar);

        setupRecyclerView();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position)
            {
                // The position is used as an index into stories, which the adapter shows in the
                // same order.
                final Story story = stories.get(position);

                final Intent intent = new Intent(context, DisplayStorySingleFullActivity.class);
                intent.putExtra("story", story);
                intent.putExtra("user", user);
                // admob path: an ad is shown only when shouldShowInterstitial returns true and
                // adMobInterstitial.isLoaded() is true. The new listener replaces RpsActivity's, so its onAdClosed
                // callback now both requests the next ad and opens the story. On an exception the
                // trace is printed and the story does not open.
                if(RpsActivity.prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        if (DisplayUserActivity.shouldShowInterstitial()) {
                            if (RpsActivity.adMobInterstitial.isLoaded()) {
                                RpsActivity.adMobInterstitial.show();
                                RpsActivity.adMobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                                    }

                                    @Override
                                    public void onAdLoaded() {

                                    }

                                    @Override
                                    public void onAdOpened() {

                                    }

                                    @Override
                                    public void onAdClosed() {
                                        RpsActivity.showAdMobInterstitial();
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                startActivity(intent);
                            }
                        } else {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(RpsActivity.prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    if (RpsActivity.fbInterstitial.isAdLoaded()) {
                        if (DisplayUserActivity.shouldShowInterstitial()) {
                            RpsActivity.fbInterstitial.show();
                            InterstitialAdListener interstitalAdlistener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Interstitial dismissed callback
                                    RpsActivity.fbInterstitial.loadAd();
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    if (ad == RpsActivity.fbInterstitial) {
                                        // Interstitial ad is loaded and ready to be displayed

                                        System.out.println("Sample_interstrialAd loaded. Click show to present!");
                                    }

                                }


                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            RpsActivity.fbInterstitial.setAdListener(interstitalAdlistener);
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // With neither provider set, the story opens with no ad.
                    startActivity(intent);
                }




            }
        }));





        return fragment;
    }

    /**
     * Creates a new task for each fetch, because an AsyncTask instance can only be executed once.
     */
    public void loadMoreStories() {
        GetStories getStories = new GetStories();
        getStories.execute();
    }

    private class GetStories extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the bar shows for the whole fetch.
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. storyUrl is read from InstaUtility.nextMaxId before and after the
         * fetch, and storyNextUrl from InstaUtility.moreAvailable. On an exception, moreStories keeps its
         * previous value.
         */
        @Override
        protected String doInBackground(Void... voids) {
            try {
                storyUrl = InstaUtility.nextMaxId;
                moreStories = InstaUtility.getUserStoriesPaged(user.getUserName(), storyUrl, user.getUserId());

                storyUrl = InstaUtility.nextMaxId;
                storyNextUrl = InstaUtility.moreAvailable;
                // Replaces the user's stories with just the new page. The grid's list grows
                // separately, in onPostExecute.
                user.setStories(moreStories);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Only a non-empty page is appended and sets loading back to true. After a null or
            // empty page, loading stays false and scrolling starts no more fetches. For example, a
            // page of 12 posts grows the grid by 12 and allows the next fetch.
            if(moreStories!=null){
                if(!moreStories.isEmpty()){
                    System.out.println("Sample_D_onPostExecute");
                    stories.addAll(moreStories);
                    adapter.notifyDataSetChanged();
                    loading = true;
                }
            }

            // Hidden whether or not a page was added.
            progressBar.setVisibility(View.GONE);
        }
    }
}
