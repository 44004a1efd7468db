/*
 * Full-screen viewer that pages through the shared Constant_Api.statusImages list, starting at an
 * index taken from the intent. A page-change listener keeps the position field equal to the shown
 * page, and the save, WhatsApp and share buttons all act on the file at that position. Saving
 * copies the file, records it in Constant_Api.downloadedImages and posts an ImageStatusNotify on
 * the shared bus so listeners refresh. The other two actions send the file as a FileProvider
 * content URI.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.Constant_Api;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.Events;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.GlobalBus;

/**
 * Full-screen pager over Constant_Api.statusImages, opened at the "position" extra: saves a copy
 * of the shown status into Constant_Api.downloadFolder, sends it to WhatsApp or shares it.
 */
public class StatusDetail extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * Index into Constant_Api.statusImages of the page on screen; every button reads it when
     * clicked.
     */
    private int position = 0;
    private Animation animation;
    private ViewPager viewPager;

    /**
     * Keeps position in step with swipes, so the buttons act on the visible page rather than the
     * one first opened.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            StatusDetail.this.position = position;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);
        // Loaded once and reused for each button's bounce on tap.
        animation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        toolbar = (Toolbar) findViewById(R.id.toolbar_status_detail);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Shows the up arrow; onSupportNavigateUp maps it to back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Falls back to the first status when the extra is missing.
        position = getIntent().getIntExtra("position", 0);

        viewPager = (ViewPager) findViewById(R.id.viewpager_status_detail);
        // The adapter receives the shared list itself, not a copy, so it sees later changes to
        // that list.
        viewPager.setAdapter(new StatusDetailAdapter(this, Constant_Api.statusImages, "image"));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The jump has no animation, so the chosen status shows at once. Position was already set
        // from the extra, so it is correct even if no page-change event fires here.
        viewPager.setCurrentItem(position, false);

        LinearLayout linear_download = (LinearLayout) findViewById(R.id.ll_download_sd);
        LinearLayout linear_whatsapp = (LinearLayout) findViewById(R.id.ll_whatsapp_sd);
        LinearLayout linear_share = (LinearLayout) findViewById(R.id.ll_share_sd);

        ImageView downloadIcon = (ImageView) findViewById(R.id.imageView_download_sd);
        ImageView whatsappIcon = (ImageView) findViewById(R.id.imageView_whatsapp_sd);
        ImageView shareIcon = (ImageView) findViewById(R.id.imageView_share_sd);

        linear_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadIcon.startAnimation(animation);
                saveCurrentFile();
            }
        });

        linear_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsappIcon.startAnimation(animation);
                // Targets the WhatsApp package directly. When that app is absent, startActivity
                // throws ActivityNotFoundException, which becomes a toast.
                Intent whatsappIntent = shareIntent(Constant_Api.statusImages.get(position));
                whatsappIntent.setPackage("com.whatsapp");
                try {
                    startActivity(whatsappIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StatusDetail.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIcon.startAnimation(animation);
                // The chooser lets the user pick any app that accepts an image share.
                startActivity(Intent.createChooser(shareIntent(Constant_Api.statusImages.get(position)), "Share to"));
            }
        });
    }

    private Intent shareIntent(File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared in the manifest whose paths cover the file, otherwise getUriForFile throws
        // IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return share;
    }

    /**
     * Copies the shown status into the download folder and adds it to the saved list, whose grid
     * is told through the bus.
     */
    private void saveCurrentFile() {
        File file = Constant_Api.statusImages.get(position);
        File folder = new File(Constant_Api.downloadFolder);
        // The result of mkdirs is ignored; if the folder still does not exist, opening the output
        // stream fails and the error path below reports it.
        folder.mkdirs();
        // The copy keeps the source's name, so saving the same status twice overwrites the earlier
        // copy.
        File copy = new File(folder, file.getName());
        // try-with-resources closes both streams even when the copy fails.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of file. Example: a 20000-byte
            // file takes reads of 8192, 8192 and 3616 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The saved list and the bus are left untouched when the copy fails.
            Toast.makeText(this, "Could not save the status", Toast.LENGTH_SHORT).show();
            return;
        }
        // File.equals compares paths, so saving the same status again adds no duplicate and posts
        // no event.
        if (!Constant_Api.downloadedImages.contains(copy)) {
            Constant_Api.downloadedImages.add(copy);
            // The event carries no data; listeners learn only that the image list changed.
            GlobalBus.getBus().post(new Events.ImageStatusNotify(""));
        }
        Toast.makeText(this, "Saved to " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave exactly like the back button.
        onBackPressed();
        return true;
    }
}
