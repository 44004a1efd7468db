/*
 * Shows the download missions of the FB/YT part inside MissionsFragment, with a button that opens
 * DownloadsActivity. The activity inflates the missions menu, and MissionsFragment handles the
 * menu items. It also passes the file picker's result back to the fragment. The picker is started
 * with the activity as its caller, so the result arrives here first and has to be forwarded.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.ui.adapter.MissionAdapter;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.ui.fragment.MissionsFragment;

/**
 * Home of the FB/YT part: the download missions (MissionsFragment, which handles the menu) and a
 * button to the downloaded files.
 */
public class MainActivityfbinstayt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fbinstayt);
        // Added only on the first creation; after a recreation the fragment manager restores the
        // fragment, and adding it again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.missions_container, new MissionsFragment())
                    .commit();
        }
        // The lambda captures this activity, so the intent's context is the activity and not the
        // view.
        findViewById(R.id.downloads).setOnClickListener(v ->
                startActivity(new Intent(this, DownloadsActivity.class)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_missions, menu);
        // The items are inflated here, but the fragment reacts to their clicks.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The file picked for a failed mission (REQUEST_RECOVER, started by the mission list) goes to
     * the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the super call above.
        if (requestCode != MissionAdapter.REQUEST_RECOVER) return;
        // The fragment is looked up by container id at result time, because the instance that
        // started the picker may have been recreated since.
        Fragment missions = getSupportFragmentManager().findFragmentById(R.id.missions_container);
        // The fragment can be null if the activity was recreated and the fragment is not attached
        // yet; the result is then dropped.
        if (missions != null) missions.onActivityResult(requestCode, resultCode, data);
    }
}
