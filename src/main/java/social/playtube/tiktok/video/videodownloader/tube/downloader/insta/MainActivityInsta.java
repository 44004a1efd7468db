/*
 * Builds the Instagram saver screen: a swipeable pager with two fragment pages, linked to a tab
 * strip in the shared tabs layout.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rps.ViewPagerAdapter;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments.OneFragment;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments.TwoFragment;

/**
 * Instagram saver: the saver switch tab and the saved files tab.
 */
public class MainActivityInsta extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages are added in display order, the saver switch first and the saved files second,
        // each with the title shown on its tab.
        adapter.addFragment(new OneFragment(), "Saver");
        adapter.addFragment(new TwoFragment(), "Saved");
        // The adapter is set before the TabLayout is linked, because the tabs are built from the
        // pager's adapter pages.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
