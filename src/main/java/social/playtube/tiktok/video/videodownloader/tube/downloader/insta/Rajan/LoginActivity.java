/*
 * Collects a username and password, then runs a background task that passes the shared
 * AuthActivity.cookies to InstaUtility.saveCookie. When that returns "true", the task writes the
 * cookie header, CSRF token, user ID and session ID from InstaUtility into the "instaSaver"
 * preferences and opens DisplayUserActivity. The task runs once from onCreate, and again each time
 * a button tap passes validation. The login button is disabled while a tap-started task runs, and
 * either outcome turns it back on. Each task's onPreExecute creates the shared progressDialog and
 * its onPostExecute dismisses it, so the pre-step must run before the post-step.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.AuthActivity;

/**
 * Activity to take in Instagram credentials and perform login. Once logged in successfully it stores
 * the username, User ID and session cookie in SharedPreferences and opens
 * <class>DisplayUserActivity</class>.
 */
public class LoginActivity extends AppCompatActivity {


    private Button loginButton;
    private EditText usernameInput;
    private EditText passwordInput;
    /**
     * Set only by validateInputs after both checks pass, so it keeps the last valid value.
     */
    private String password;
    /**
     * Still null during the login run started in onCreate, because validation has not happened
     * yet; onPostExecute stores whatever it holds under "uname".
     */
    private String username;
    /**
     * Replaced by each Login task's onPreExecute and dismissed in that task's onPostExecute, so it
     * always refers to the most recent task's dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Validates login, disables button and starts <class>AsyncTask</class>
     */
    public void attemptLogin() {

        // Validates login details
        if (!validateInputs()) {
            // Returns before the button is disabled; validateUsername or validatePassword has
            // already put the error marker on the empty field.
            showLoginError();
            return;
        }
        // Kept off until the task reports back, so repeated taps can't start overlapping logins;
        // showLoginError or onLoginSuccess turns it back on.
        loginButton.setEnabled(false);

        // Start AsyncTask to log in
        new Login().execute();
    }

    /**
     * Show a login failed toast and re-enable the login button
     */
    public void showLoginError() {

        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_SHORT).show();
        loginButton.setEnabled(true);
    }


    /**
     * Re-enable the login button and open <class>DisplayUserActivity</class>
     */
    public void onLoginSuccess() {

        loginButton.setEnabled(true);
        Bundle bundle=new Bundle();

        Intent intent=new Intent(this, DisplayUserActivity.class);

           // The intent carries no extras; the session details were committed to the "instaSaver"
           // preferences just before this call.
           startActivity(intent);
        System.out.println("MorganLoginSuccess");

    }


    @Override
    public void onBackPressed() {
        // send the task to the background instead of going back
        moveTaskToBack(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

          usernameInput = (EditText) findViewById(R.id.input_username);
        passwordInput = (EditText) findViewById(R.id.input_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new LoginClickListener());

        // Starts a login attempt with AuthActivity.cookies as soon as the screen is built, before
        // any input; the button stays enabled during this run.
        new Login().execute();
    }

    /**
     * Makes sure both username and password are populated.
     * Enables error message if not.
     */
    public boolean validateInputs() {

        // The username is trimmed but the password is taken as typed, so a password of only spaces
        // counts as filled while a username of only spaces is rejected.
        String username = usernameInput.getText().toString().trim();
        String password=passwordInput.getText().toString();
            // Short-circuits: when the username is empty the password is not checked, so the
            // password field keeps whatever error marker it had.
            if (!validateUsername(username) || !validatePassword(password)) {
            return false;
        }
            this.username=username;
            this.password=password;
        return true;
    }

    /**
     * Makes sure password is populated. Enables error message if not.
     */
    public boolean validatePassword(String password) {

        if (password.isEmpty()) {
                passwordInput.setError("Enter Password!");
                return false;
        }
        // Clearing the error here removes a marker left by an earlier failed attempt.
        passwordInput.setError(null);
        return true;
    }

    /**
     * Makes sure username is populated. Enables error message if not.
     */
    public boolean validateUsername(String username) {

        if (username.isEmpty()) {
                usernameInput.setError("Enter Username!");
                return false;
        }
        usernameInput.setError(null);
        return true;
    }

    /**
     * Logs in with the stored cookies, saves the session details in Shared Preferences
     * with required identifiers and opens <class>DisplayUserActivity</class> on success.
     */
    private class Login extends AsyncTask<String, String, String> {


        /**
         * Starts empty and stays empty if saveCookie throws, which onPostExecute treats as a
         * failed login.
         */
        String loginResult="";

        @Override
        protected String doInBackground(String... args) {
            try {
                // Runs off the UI thread; the result is kept in loginResult because doInBackground
                // always returns null, so onPostExecute reads the field and not its parameter.
                loginResult = InstaUtility.saveCookie(AuthActivity.cookies);
                System.out.println("Morgan_storeAccessToken");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The editor is opened before the outcome is known, but nothing is committed unless
            // loginResult is exactly "true".
            SharedPreferences loginPreferences = getSharedPreferences("instaSaver", Context.MODE_PRIVATE);
            SharedPreferences.Editor loginPrefsEditor = loginPreferences.edit();
            loginPrefsEditor.putString("uname", username);

            System.out.println("Morgan_loginnew_details"+InstaUtility.getDsUserId());
            // Dismissed before branching so the dialog closes on both success and failure.
            progressDialog.dismiss();
            if (loginResult.isEmpty()) {
                showLoginError();
            }
            else {
                // Any non-empty value other than "true" is also a failure, and the match is
                // case-sensitive.
                if (loginResult.equals("true")) {
                    loginPrefsEditor.putString("cook", InstaUtility.getCookieHeader());
                    loginPrefsEditor.putString("csrf", InstaUtility.getCsrfToken());
                    loginPrefsEditor.putString("userId", InstaUtility.getDsUserId());
                    loginPrefsEditor.putString("sessionId", InstaUtility.getSessionId());
                    // commit writes synchronously, so the values are on disk before onLoginSuccess
                    // starts the next activity.
                    loginPrefsEditor.commit();
                    onLoginSuccess();
                } else showLoginError();
            }


        }



        @Override
        protected void onPreExecute() {

            progressDialog= new ProgressDialog(LoginActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Authenticating...");
            progressDialog.show();

            super.onPreExecute();
        }


    }

    /**
     * Routes every tap on the login button to attemptLogin.
     */
    class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            attemptLogin();
        }
    }

}
