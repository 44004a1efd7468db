/*
 * Shows a forced-update screen. It labels the new version from the "newversion" intent extra,
 * hides the later button and shows the force-update note. The update button opens the URL stored
 * under the "newappurl" preference.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

public class AppUpdaterActivity extends AppCompatActivity {
    private static PrefManager prefs;
    private String newVersion;
    private String dateText;
    private String whatsNew;
    private TextView dateView;
    private TextView versionView;
    private TextView whatsNewView;
    private TextView forceUpdateNoteView;
    private Button laterButton;
    private Button updateButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_updater);
        prefs = new PrefManager(this);
        // If the extra is missing this is null, and the label reads "New Version: vnull".
        newVersion = getIntent().getStringExtra("newversion");

        dateView = (TextView)findViewById(R.id.date);
        versionView = (TextView)findViewById(R.id.version);
        whatsNewView = (TextView)findViewById(R.id.whatsnew);
        forceUpdateNoteView = (TextView)findViewById(R.id.forceUpdateNote);
        laterButton = (Button)findViewById(R.id.laterButton);
        updateButton = (Button)findViewById(R.id.updateButton);
        dateView.setText(dateText);
        versionView.setText("New Version: v" + newVersion);
        whatsNewView.setText(whatsNew);
        // With the later button gone, updating is the only action the screen offers.
        laterButton.setVisibility(View.GONE);
        forceUpdateNoteView.setVisibility(View.VISIBLE);

        updateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The URL is read at click time, so it reflects the preference value at that
                // moment. If no app can handle the intent, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("newappurl")));
                startActivity(intent);
            }
        });


    }
}
