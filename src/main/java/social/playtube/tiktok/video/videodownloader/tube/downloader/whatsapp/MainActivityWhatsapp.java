/*
 * Builds the WhatsApp status screen as a two-page tabbed pager. Both pages are the same fragment
 * class, told apart only by a "type" argument.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rps.ViewPagerAdapter;

/**
 * WhatsApp statuses: the statuses tab and the saved statuses tab.
 */
public class MainActivityWhatsapp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The first page gets type "status" and the second "download"; these strings must match
        // what ImageSSFragment reads.
        adapter.addFragment(imageFragment("status"), "Status");
        adapter.addFragment(imageFragment("download"), "Saved");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    private Fragment imageFragment(String type) {
        // Arguments go through a Bundle so the fragment gets them back when the system recreates
        // it.
        Bundle args = new Bundle();
        args.putString("type", type);
        Fragment fragment = new ImageSSFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
