/*
 * Shows a switch that starts or stops ForegroundService, and a button that launches another app's
 * package. The static ForegroundService.isRunning flag is the shared state. It sets the switch and
 * the button when the view is built, and each switch click flips it before sending the matching
 * start or stop action. The launch button stays disabled while the flag says the service is
 * running.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.ForegroundService;

public class OneFragment extends Fragment {
    Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_one,container,false);
        Switch saverSwitch=(Switch)view.findViewById(R.id.button1);
        final Button instabtn=(Button)view.findViewById(R.id.insta);
        Button btnhelp=(Button)view.findViewById(R.id.help);
        // The UI is taken from the flag, so a rebuilt view matches the last state that was set.
        saverSwitch.setChecked(ForegroundService.isRunning);
        instabtn.setEnabled(!ForegroundService.isRunning);
        saverSwitch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForegroundService.class);
                // The flag is flipped here, before the service handles the intent, so the UI
                // follows the flag rather than the service's real state.
                if (ForegroundService.isRunning==false)
                {
                    intent.setAction("com.marothiatechs.foregroundservice.action.startforeground");
                    ForegroundService.isRunning =true;
                    instabtn.setEnabled(false);
                    // The grey text goes with the disabled state, and the stop branch restores
                    // black.
                    instabtn.setTextColor(context.getResources().getColor(R.color.material_grey_500));
                }
                else
                {
                    intent.setAction("com.marothiatechs.foregroundservice.action.stopforeground");
                    ForegroundService.isRunning =false;
                    instabtn.setEnabled(true);
                    instabtn.setTextColor(context.getResources().getColor(R.color.black));
                }
                // Both branches send the same intent to the same service, and only the action
                // string tells them apart.
                getActivity().startService(intent);
            }
        });
        instabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is null when that package is not installed, and then the tap does
                // nothing.
                Intent LaunchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.instagram.android");
                if (LaunchIntent != null) {
                    startActivity(LaunchIntent);
                }

            }
        });
        // The help button has no action.
        btnhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
