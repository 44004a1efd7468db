/*
 * Shows a full-screen splash and, when a network is available, copies saved session values from
 * the "instaSaver" preferences into InstaUtility. It then asks InstaUtility.checkLogin on a
 * background thread whether that session still works. After a timer it opens DisplayUserActivity
 * (1 s) when the check passes, or ProceedLoginActivity (2 s) otherwise. Without a network it shows
 * an indeterminate dialog with a connection message and goes no further. The task writes loggedIn
 * on its background thread, and onPostExecute reads it on the UI thread once the task finishes.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivityInsta extends AppCompatActivity {
    /**
     * Stays false unless checkLogin returns true, so an exception during the check sends the user
     * to the login screen.
     */
    private boolean loggedIn;
    private String username;


    @Override
    protected void onCreate(Bundle savedinstanceState) {

        // requestWindowFeature has to come before setContentView, so the title bar is removed and
        // the window made full screen before the splash layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedinstanceState);
        setContentView(R.layout.activity_splashinsta);

        if (!BuildC.isNetworkAvailable(this)) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please check network connection. Try again later.");
            progressDialog.show();
            // Returning here starts no task, so the dialog stays up and no other screen is opened.
            return;

        } else {


            // Starts <class>AsyncTask</class> to check login status
            new LoginCheckTask().execute();
        }
    }

    private class LoginCheckTask extends AsyncTask<Void, String, String> {
        // Cancelled by its one task once that has run, so its thread ends.
        private Timer timer;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            SharedPreferences loginPreferences = getSharedPreferences("instaSaver", Context.MODE_PRIVATE);

            // Missing keys fall back to "1.0", and to null for the CSRF token, so a first run
            // still hands InstaUtility values to check.
            String cookie = loginPreferences.getString("cook", "1.0");
            username = loginPreferences.getString("uname","1.0");
            InstaUtility.setCookieHeader(cookie);
            InstaUtility.setCsrfToken(loginPreferences.getString("csrf", null), null);
            InstaUtility.setDsUserId(loginPreferences.getString("userId", "1.0"));
            InstaUtility.setSessionId(loginPreferences.getString("sessionId", "1.0"));
            System.out.println("MorganLogin_sessionId"+loginPreferences.getString("userId", "1.0"));
        }


        @Override
        protected String doInBackground(Void... params) {

            try {
                // The check runs off the UI thread, and its result travels through the loggedIn
                // field because doInBackground always returns null.
                loggedIn = InstaUtility.checkLogin();
                System.out.println("MorganLoginisEnter"+loggedIn);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent intentDisplayUsers = new Intent(getApplicationContext(), ProceedLoginActivity.class);
            Intent afterLoginUser = new Intent(getApplicationContext(), DisplayUserActivity.class);

            SharedPreferences loginPreferences = getSharedPreferences("instaSaver", Context.MODE_PRIVATE);
            // On the first completed check the "u" flag is 0 and is set to 1; later runs see 1 and
            // skip the write.
            if(loginPreferences.getInt("u",0)==0) {
                System.out.println("MorganLogin_shared" + loginPreferences.getInt("u", 0));
                SharedPreferences.Editor editor=getSharedPreferences("instaSaver",Context.MODE_PRIVATE).edit();
                editor.putInt("u",1);
                editor.commit();
            }
            // A working session goes to DisplayUserActivity after 1000 ms; anything else,
            // including a check that threw, goes to ProceedLoginActivity after 2000 ms.
            if(loggedIn) {
                System.out.println("MorganLoginSuccessDirect");
                (timer = new Timer()).schedule(new AfterLogin(afterLoginUser), 1000);
            }
            else {
                System.out.println("MorganLogin");
                (timer = new Timer()).schedule(new TimerLogin(intentDisplayUsers), 2000);
            }
        }
        /**
         * TimerLogin and AfterLogin have the same body; the one scheduled shows which branch was
         * taken.
         */
        class TimerLogin extends TimerTask {
            final Intent intent;

            TimerLogin(Intent intent) {
                this.intent = intent;
            }

            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread, and the splash activity is
                // not finished here.
                startActivity(intent);
                timer.cancel();
            }
        }
        class AfterLogin extends TimerTask {
            final Intent intent;

            AfterLogin(Intent intent) {
                this.intent = intent;
            }

            @Override
            public void run() {
                startActivity(intent);
                timer.cancel();
            }
        }



        }


    }
