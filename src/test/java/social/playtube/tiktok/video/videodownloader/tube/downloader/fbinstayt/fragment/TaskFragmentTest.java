/*
 * Checks TaskFragment's queue of tasks. Tasks given before the fragment is attached wait, then run
 * in the order given once it joins an activity. Tasks given while it is attached run at once, and
 * tasks given after it is removed never run.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @Test
    public void tasksWaitForTheActivityInOrderAndRunAtOnceWhileAttached() {
        // Records each task's label, so the same list proves both the order and the count.
        List<String> ran = new ArrayList<>();
        TaskFragment fragment = new TaskFragment();
        fragment.runWhenActive(() -> ran.add("first"));
        fragment.runWhenActive(() -> ran.add("second"));
        // Nothing has run yet, because the fragment has no activity to run against.
        assertEquals(0, ran.size());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "task").commitNow();
        assertEquals(List.of("first", "second"), ran);
        fragment.runWhenActive(() -> ran.add("third"));
        assertEquals(3, ran.size());

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Idling the main looper lets any lifecycle work posted by the removal finish before the
        // late task is given. The count then reflects the fully detached state.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.runWhenActive(() -> ran.add("late"));
        assertEquals(3, ran.size());
    }
}
