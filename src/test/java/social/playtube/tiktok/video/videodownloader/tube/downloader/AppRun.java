/*
 * Walks the app screen by screen under Robolectric. It launches the manifest's launcher activity,
 * then repeatedly builds whatever activity the previous one started. For each screen it drains the
 * main looper, dumps visible text and clickable descriptions from the view tree, and renders the
 * decor view to a PNG. The chain ends when a screen starts nothing or after five screens.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.instagram.InstagramStandIn;

/**
 * The README's run command (not part of the test suite): starts the manifest's launcher activity as Android would,
 * follows each screen to the one it opens, prints what each shows and saves a PNG of it in target/screens/.
 * The Instagram stand-in server runs beside the app, so the Instagram hosts answer from loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Installed before the first activity is created, so network calls made during setup
        // already reach it.
        InstagramStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The output folder can be moved with the screens.dir system property.
        File screens = new File(System.getProperty("screens.dir", "target/screens"));
        screens.mkdirs();
        // The cap of five stops a chain of screens that always start another from running forever.
        for (int i = 0; intent != null && i < 5; i++) {
            // The class named by the intent's component is loaded by name and built with that same
            // intent, so its extras reach onCreate.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start and resume and makes the window visible, so layout has
            // run before drawing.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs work posted to the main thread during setup before the tree is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(root);
            // A finishing screen is printed but not captured.
            if (!activity.isFinishing()) {
                File png = new File(screens, screen.getSimpleName() + ".png");
                save(root, png);
                System.out.println("   screenshot: " + png.getPath());
            }
            // Takes the next intent this activity started; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views print their text when they have some; other views print only when they are
        // clickable and described, e.g. an icon button.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.isClickable() && view.getContentDescription() != null) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    private static void save(View root, File png) throws Exception {
        // Sizes are clamped to 1 because createBitmap rejects a zero width or height, as a view
        // that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG ignores the quality value; 100 fills the required argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
