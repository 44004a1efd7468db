package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.LinkedList;
import java.util.List;

/**
 * Defers UI work until an activity is available. Tasks submitted while none is attached are queued
 * and run in submission order once onActivityCreated fires.
 */
public class TaskFragment extends Fragment {
    private final Object lock = new Object();
    private Boolean activityAttached = false;
    private List<Runnable> pendingTasks = new LinkedList<>();

    private void queueTask(Runnable r) {
        synchronized (this.lock) {
            this.pendingTasks.add(r);
        }
    }

    private void runOnActivityUiThread(Runnable t) {
        getActivity().runOnUiThread(t);
    }

    // Runs the task on the UI thread while an activity is attached, otherwise queues it. The flag
    // is read under the lock, so neither the drain in onActivityCreated nor onDetach can come
    // between the check and the post or the queueing.
    protected void runWhenActive(Runnable r) {
        synchronized (this.lock) {
            if (this.activityAttached) {
                runOnActivityUiThread(r);
            } else {
                queueTask(r);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set and the queue drained under the same lock, so no queued task is left
        // behind by a concurrent queueTask.
        synchronized (this.lock) {
            this.activityAttached = true;
            // Removing from the head keeps first-in, first-out order.
            for (int remaining = this.pendingTasks.size(); remaining > 0; remaining--) {
                runOnActivityUiThread(this.pendingTasks.remove(0));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, runWhenActive queues tasks rather than posting them to a missing activity.
        synchronized (this.lock) {
            this.activityAttached = false;
        }
    }
}
