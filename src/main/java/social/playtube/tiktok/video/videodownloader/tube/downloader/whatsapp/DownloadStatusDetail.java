/*
 * Shows a swipeable pager of saved images or videos, picked by the "type" extra and opened at the
 * "position" extra, with buttons that delete, send to WhatsApp or share the file on screen. The
 * pager's adapter and the buttons read the same shared list in Constant_Api, so list and pager
 * stay in step only because deleteCurrentFile removes the entry and then calls
 * notifyDataSetChanged. The page listener keeps the position field equal to the visible page, and
 * every button acts on the file at that index. After a delete, an event on GlobalBus tells the
 * listing screens that the list changed.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.Constant_Api;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.Events;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.GlobalBus;

public class DownloadStatusDetail extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * Index into the active list. It starts from the intent extra (0 when absent) and the page
     * listener updates it on each swipe.
     */
    private int position = 0;
    private Animation animation;
    private ViewPager viewPager;
    /**
     * Must be supplied by the caller. "image" selects downloadedImages; any other value selects
     * downloadedVideos, here and in every button handler.
     */
    private String type;
    private StatusDetailAdapter adapter;

    /**
     * Only on API 21 and up. Together with the layout flags set in onCreate, this lets the content
     * show through the status bar; older versions keep the default bar.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Without this listener, the buttons would keep acting on the page the screen opened at
     * instead of the page now shown.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The parameter shadows the field, so the outer instance is named explicitly.
            DownloadStatusDetail.this.position = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void goToPage(int position) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);
        animation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        toolbar = (Toolbar) findViewById(R.id.toolbar_status_detail);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Pressing the Up arrow goes to onSupportNavigateUp below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets the pager draw under the status bar. LAYOUT_STABLE keeps
            // insets from shifting when system bars change.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        makeStatusBarTransparent();

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        type = intent.getStringExtra("type");

        viewPager = (ViewPager) findViewById(R.id.viewpager_status_detail);

        LinearLayout linear_download = (LinearLayout) findViewById(R.id.ll_download_sd);
        LinearLayout linear_whatsapp = (LinearLayout) findViewById(R.id.ll_whatsapp_sd);
        LinearLayout linear_share = (LinearLayout) findViewById(R.id.ll_share_sd);

        ImageView downloadIcon = (ImageView) findViewById(R.id.imageView_download_sd);
        ImageView whatsappIcon = (ImageView) findViewById(R.id.imageView_whatsapp_sd);
        ImageView shareIcon = (ImageView) findViewById(R.id.imageView_share_sd);

        TextView downloadText = (TextView) findViewById(R.id.textView_download_sd);
        // Downloaded files need no download action, so this slot is reused as delete: its icon and
        // label are swapped here and its click handler calls deleteCurrentFile.
        downloadIcon.setImageDrawable(getResources().getDrawable(R.drawable.del_ic));

        downloadText.setText(getResources().getString(R.string.delete));

        // The list chosen here must be the same list that deleteCurrentFile and the share buttons
        // index, or positions would point at different files.
        if (type.equals("image")) {
            adapter = new StatusDetailAdapter(this, Constant_Api.downloadedImages, type);
        } else {
            adapter = new StatusDetailAdapter(this, Constant_Api.downloadedVideos, type);
        }

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Called after setAdapter, because the pager can only move to a page once it has items.
        goToPage(position);

        linear_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadIcon.startAnimation(animation);
                // Skips the delete when the list is already empty, so deleteCurrentFile never
                // indexes an empty list.
                if (type.equals("image") ? Constant_Api.downloadedImages.size() != 0 : Constant_Api.downloadedVideos.size() != 0)
                    deleteCurrentFile();
            }
        });

        linear_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsappIcon.startAnimation(animation);
                // Both share buttons call toString on the list element to get the filesystem path.
                shareToWhatsApp(type.equals("image") ? Constant_Api.downloadedImages.get(position).toString() : Constant_Api.downloadedVideos.get(position).toString());

            }
        });

        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIcon.startAnimation(animation);
                shareFile(type.equals("image") ? Constant_Api.downloadedImages.get(position).toString() : Constant_Api.downloadedVideos.get(position).toString());
            }
        });
    }

    /**
     * The file is exposed as a content URI from FileProvider. The authority, package name plus
     * ".fileprovider", must match a provider declared in the manifest, or getUriForFile throws.
     * The read-grant flag lets the app picked in the chooser open that URI.
     */
    private void shareFile(String pathUri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File f = new File(pathUri);
        share.setType(type.equals("image") ? "image/*" : "video/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", f));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * The intent is limited to the WhatsApp package with a wildcard MIME type. If that package is
     * missing, startActivity throws ActivityNotFoundException, which is turned into a toast
     * instead of a crash.
     */
    private void shareToWhatsApp(String pathUri) {
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", new File(pathUri));
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("*/*");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and returns to the screen that opened this one.
        onBackPressed();
        return true;
    }

    /**
     * Deletes the file on disk, drops its entry from the shared list, refreshes the pager, and
     * closes the screen once the list is empty. A file that is still on disk after the delete
     * stays listed.
     */
    public void deleteCurrentFile() {

        if (type.equals("image")) {
            File file = new File(Constant_Api.downloadedImages.get(position).toString());
            // A false return from delete aborts only if the file still exists. For example, a file
            // already removed by another app gives delete false and exists false, so its stale
            // entry is still dropped from the list.
            if (!file.delete() && file.exists()) {
                Toast.makeText(this, "Could not delete the file", Toast.LENGTH_SHORT).show();
                return;
            }
            Constant_Api.downloadedImages.remove(position);
            // ImageSSFragment listens for this event and refreshes its grid, which shows the same
            // list.
            GlobalBus.getBus().post(new Events.ImageStatusNotify(""));
        } else {
            File file = new File(Constant_Api.downloadedVideos.get(position).toString());
            if (!file.delete() && file.exists()) {
                Toast.makeText(this, "Could not delete the file", Toast.LENGTH_SHORT).show();
                return;
            }
            Constant_Api.downloadedVideos.remove(position);
            GlobalBus.getBus().post(new Events.VideoStatusNotify(""));
        }
        // After the removal, the same position now refers to the file that followed the deleted
        // one.
        adapter.notifyDataSetChanged();

        // Closes the screen once nothing is left to page through.
        if (type.equals("image") ? Constant_Api.downloadedImages.size() == 0 : Constant_Api.downloadedVideos.size() == 0) {
            finish();
        }
    }
}
