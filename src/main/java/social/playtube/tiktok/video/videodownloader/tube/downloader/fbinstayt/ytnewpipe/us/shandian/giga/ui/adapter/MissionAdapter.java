/*
 * Flattens the manager's missions into one list of header markers and missions, rebuilt by
 * buildItems and rebound after mission events. The hosting screen wires in the parent view, the
 * recover helper, the menu items and the layout mode, and it calls onPaused and onResume to follow
 * its own lifecycle. Each row's button pauses, resumes or starts recovery, and recovery is
 * completed by recoverMission once the picker returns. Clearing finished missions only hides them
 * until the undo bar closes, and only then are they removed from the manager.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.util.ArrayList;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.get.DownloadMission;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.service.DownloadManager;

/**
 * The missions of the download manager under two headers (running, finished), as grid cards or
 * list rows. Listens to the service's mission events while the screen is shown.
 */
public class MissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {
    /** Gets the mission whose storage the user is about to replace. */
    public interface RecoverHelper {
        void tryRecover(DownloadMission mission);
    }

    /**
     * The header types are stored in items as Integer values and returned unchanged as view types,
     * so their values must not clash with TYPE_GRID or TYPE_LIST.
     */
    private static final int TYPE_GRID = 0;
    public static final int TYPE_HEADER_RUNNING = 1;
    public static final int TYPE_HEADER_FINISHED = 2;
    private static final int TYPE_LIST = 3;
    /** The result of the file picker goes to MissionsFragment.onActivityResult. */
    public static final int REQUEST_RECOVER = 4656;

    private final Context context;
    private final DownloadManager manager;
    private final View emptyView;
    /** Headers (their type as Integer) and missions, in display order. */
    private final ArrayList<Object> items = new ArrayList<>();
    /** Finished missions cleared from the list, dropped from the manager unless undone. */
    private final ArrayList<DownloadMission> pendingClear = new ArrayList<>();
    private View parentView;
    private RecoverHelper recover;
    /**
     * These stay null until the menu is created, so every use checks for null first.
     */
    private MenuItem clearButton, startButton, pauseButton;
    private Snackbar undoBar;
    private boolean linear;
    private boolean paused;

    public MissionAdapter(Context context, DownloadManager manager, View emptyView) {
        this.context = context;
        this.manager = manager;
        this.emptyView = emptyView;
        // The list is built straight away, so the first getItemCount is already correct.
        buildItems();
    }

    private void buildItems() {
        items.clear();
        ArrayList<DownloadMission> finished = new ArrayList<>();
        for (DownloadMission mission : manager.getMissions()) {
            // Missions waiting to be cleared stay hidden until the undo bar is done.
            if (pendingClear.contains(mission)) continue;
            if (mission.isFinished()) {
                finished.add(mission);
            } else {
                // items is empty only before the first unfinished mission, because finished ones
                // are appended later; the running header is therefore added once, in front of
                // them.
                if (items.isEmpty()) items.add(TYPE_HEADER_RUNNING);
                items.add(mission);
            }
        }
        // Example: A running, B finished, C paused gives [RUNNING, A, C, FINISHED, B].
        if (!finished.isEmpty()) {
            items.add(TYPE_HEADER_FINISHED);
            items.addAll(finished);
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setRecover(RecoverHelper recover) {
        this.recover = recover;
    }

    public void setLinear(boolean linear) {
        this.linear = linear;
    }

    public void setClearButton(MenuItem clearButton) {
        this.clearButton = clearButton;
        checkMasterButtonsVisibility();
    }

    public void setMasterButtons(MenuItem startButton, MenuItem pauseButton) {
        this.startButton = startButton;
        this.pauseButton = pauseButton;
        checkMasterButtonsVisibility();
    }

    /**
     * "Start" shows while a mission waits (paused or failed), "pause" while one runs, "clear"
     * while a finished one is listed.
     */
    public void checkMasterButtonsVisibility() {
        // A finished mission counts only as finished, a running one as running, and anything else,
        // paused or failed, as waiting.
        boolean waiting = false, running = false, finished = false;
        for (Object item : items) {
            if (!(item instanceof DownloadMission)) continue;
            DownloadMission mission = (DownloadMission) item;
            if (mission.isFinished()) finished = true;
            else if (mission.isRunning()) running = true;
            else waiting = true;
        }
        if (startButton != null) startButton.setVisible(waiting);
        if (pauseButton != null) pauseButton.setVisible(running);
        if (clearButton != null) clearButton.setVisible(finished);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // A header's stored value is its own view type.
        if (item instanceof Integer) return (Integer) item;
        return linear ? TYPE_LIST : TYPE_GRID;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER_RUNNING || viewType == TYPE_HEADER_FINISHED) {
            // RecyclerView.ViewHolder is abstract, so an empty subclass is made; the header
            // layout's root must be a TextView, because onBindViewHolder casts it.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.missions_header, parent, false)) {
            };
        }
        return new MissionHolder(inflater.inflate(viewType == TYPE_LIST ? R.layout.mission_item_linear : R.layout.mission_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Integer) {
            ((TextView) holder.itemView).setText((Integer) item == TYPE_HEADER_RUNNING ? "Downloading" : "Finished");
            return;
        }
        DownloadMission mission = (DownloadMission) item;
        MissionHolder h = (MissionHolder) holder;
        h.name.setText(mission.storage.getName());
        // The math runs in long, so large files do not overflow; example: 3,000,000 of 12,000,000
        // gives 25.
        int percent = mission.length > 0 ? (int) (mission.done * 100 / mission.length) : 0;
        h.progress.setProgress(mission.isFinished() ? 100 : percent);
        // With an unknown length the row shows kilobytes instead; example: 2,048,000 bytes gives
        // "2000 KB".
        String size = mission.length > 0 ? percent + "%" : mission.done / 1024 + " KB";
        // Holders are reused, so the button is made visible again before a finished row hides it.
        h.action.setVisibility(View.VISIBLE);
        if (mission.isFinished()) {
            h.status.setText("Finished, " + mission.done / 1024 + " KB");
            h.action.setVisibility(View.GONE);
        } else if (mission.isRunning()) {
            h.status.setText(size);
            h.action.setText("Pause");
            h.action.setOnClickListener(v -> {
                // pause(false) does not block the main thread; running is already cleared, so the
                // refresh shows the row as paused.
                mission.pause(false);
                refreshMissionItems();
            });
        } else if (mission.hasError()) {
            h.status.setText("Error " + mission.errCode);
            h.action.setText("Recover");
            h.action.setOnClickListener(v -> {
                // the mission downloads again into a file the user picks
                recover.tryRecover(mission);
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*")
                        .putExtra(Intent.EXTRA_TITLE, mission.storage.getName());
                ((Activity) context).startActivityForResult(intent, REQUEST_RECOVER);
            });
        } else {
            h.status.setText("Paused, " + size);
            h.action.setText("Resume");
            h.action.setOnClickListener(v -> {
                // start notifies on its own, but refreshing here updates the button without
                // waiting for the message.
                mission.start();
                refreshMissionItems();
            });
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // While paused the event is dropped, and onResume rebuilds the list instead; the service
        // ignores the returned value.
        if (paused) return false;
        // Progress of a listed mission only needs a rebind. Finish, error or an unknown mission
        // may change the sections, so the list is rebuilt.
        if (msg.what == DownloadMission.MESSAGE_PROGRESS && items.contains(msg.obj)) {
            refreshMissionItems();
        } else {
            forceUpdate();
        }
        return true;
    }

    /** Rebinds the rows as they are, e.g. after the missions were paused. */
    public void refreshMissionItems() {
        // The positions stay valid because no mission changed section.
        notifyItemRangeChanged(0, items.size());
        checkMasterButtonsVisibility();
    }

    /** Lists the manager's missions again. */
    public void forceUpdate() {
        buildItems();
        notifyDataSetChanged();
        checkMasterButtonsVisibility();
    }

    /** While paused (screen not shown) mission events leave the list alone. */
    public void onPaused() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        forceUpdate();
    }

    /**
     * Takes the finished missions off the list; an "Undo" bar brings them back until it goes
     * away.
     */
    public void clearFinishedDownloads() {
        for (DownloadMission mission : manager.getMissions()) {
            // The contains check keeps a mission out of the pending list twice when clear is
            // pressed again.
            if (mission.isFinished() && !pendingClear.contains(mission)) pendingClear.add(mission);
        }
        forceUpdate();
        // Without a parent view no undo bar appears, and the missions stay hidden until
        // deleterDispose(true).
        if (parentView == null) return;
        undoBar = Snackbar.make(parentView, "Finished downloads cleared", Snackbar.LENGTH_LONG)
                .setAction("Undo", v -> {
                    pendingClear.clear();
                    forceUpdate();
                });
        undoBar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar bar, int event) {
                // Undo dismisses with DISMISS_EVENT_ACTION and commits nothing; a timeout or swipe
                // commits. A bar that was already replaced or disposed no longer equals undoBar
                // and is ignored.
                if (bar == undoBar) deleterDispose(event != DISMISS_EVENT_ACTION);
            }
        });
        undoBar.show();
    }

    /**
     * Hides the undo bar; with commit, the cleared missions are dropped from the manager for good.
     */
    public void deleterDispose(boolean commit) {
        Snackbar bar = undoBar;
        // undoBar is cleared before dismiss, so the onDismissed callback that dismiss triggers is
        // ignored and cannot commit a second time.
        undoBar = null;
        if (bar != null) bar.dismiss();
        if (commit) {
            // The missions leave the manager; their files on storage are kept.
            manager.forgetMissions(pendingClear);
            pendingClear.clear();
        }
    }

    /** Downloads the mission again, into the storage just given to it. */
    public void recoverMission(DownloadMission mission) {
        // recover blocks the main thread until the old worker ends, and then restarts the mission
        // from zero.
        mission.recover();
        forceUpdate();
    }

    static class MissionHolder extends RecyclerView.ViewHolder {
        final TextView name, status;
        final ProgressBar progress;
        final Button action;

        MissionHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_name);
            status = view.findViewById(R.id.item_status);
            progress = view.findViewById(R.id.item_progress);
            action = view.findViewById(R.id.item_action);
        }
    }
}
