/*
 * Lists .jpg images in a two-column grid, taken either from the status folder or from the download
 * folder, as chosen by the "type" argument ("status" or anything else). When its view is created
 * it scans the folder synchronously, stores the result in a shared Constant_Api list and hands
 * that list to an ImageSSAdapter. A tap opens StatusDetail or DownloadStatusDetail with the tapped
 * index, and those screens read the same shared list. While the view exists the fragment is
 * registered on GlobalBus, so an ImageStatusNotify posted after a file changes refreshes the grid.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.Constant_Api;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.Events;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.GlobalBus;

public class ImageSSFragment extends Fragment {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private LayoutAnimationController layoutAnimation;
    Context context;
    private ImageSSAdapter adapter;
    /**
     * "status" means the status folder and statusImages; any other value means the download folder
     * and downloadedImages.
     */
    private String type;

    // Walks the directory tree breadth-first and collects all .jpg files
    private List<File> listImageFiles(File directory) {
        // Order is breadth-first: files at the top level come before the contents of subfolders.
        // For example, a.jpg and sub/b.jpg give [a.jpg, sub/b.jpg].
        List<File> fileArrayList = new ArrayList<>();
        // listFiles returns null for a missing or unreadable directory. For the top folder
        // Arrays.asList then throws and the catch below returns an empty list; an unreadable
        // subfolder is skipped. The ".jpg" match is case-sensitive.
        try {
            Queue<File> files = new LinkedList<File>(Arrays.asList(directory.listFiles()));
            while (!files.isEmpty()) {
                File file = files.remove();
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null) files.addAll(Arrays.asList(children));
                } else if (file.getName().endsWith(".jpg"))
                    fileArrayList.add(file);
            }
        } catch (Exception e) {
            System.out.println("Alex_error_getListFiles");
            e.printStackTrace();
            e.toString();
        }
        return fileArrayList;
    }

    /**
     * Called for Events.ImageStatusNotify. adapter is null when the list was empty at creation,
     * and then the first saved file sets it up and hides the empty text.
     */
    @Subscribe
    public void getImageNotify(Events.ImageStatusNotify imageNotify) {
        // A non-null adapter already shows the shared list, which the detail screen edits in
        // place, so a refresh is enough. In status mode no adapter is ever built here.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        else if (!type.equals("status") && Constant_Api.downloadedImages.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter = new ImageSSAdapter(getActivity(), Constant_Api.downloadedImages, "image");
            recyclerView.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_fragment, container, false);

        // Registered here and unregistered in onDestroyView, so each created view registers once.
        GlobalBus.getBus().register(this);
        // The arguments bundle must carry "type".
        type = getArguments().getString("type");
        context = getActivity();
        new PrefManager(getActivity());
        // Replaces the shared list with a new empty one before scanning, so entries from an
        // earlier scan are dropped.
        if (type.equals("status"))
            Constant_Api.statusImages = new ArrayList<>();
        else
            Constant_Api.downloadedImages = new ArrayList<>();


        layoutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

        progressBar = view.findViewById(R.id.progressbar_category);
        emptyView = (TextView) view.findViewById(R.id.textView_category);

        recyclerView = view.findViewById(R.id.recyclerView_category);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // Hidden right away because the scan below runs on the calling thread before the view is
        // returned.
        progressBar.setVisibility(View.GONE);


        if (type.equals("status")) {
            // statusFolder is joined to the external storage root, while downloadFolder below is
            // used as a complete path.
            String path = Environment.getExternalStorageDirectory() + "/" + Constant_Api.statusFolder;
            Constant_Api.statusImages = listImageFiles(new File(path));
        } else {
            try {
                Constant_Api.downloadedImages = listImageFiles(new File(Constant_Api.downloadFolder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        if (type.equals("status")) {
            if (Constant_Api.statusImages.size() != 0) {
                emptyView.setVisibility(View.GONE);
                adapter = new ImageSSAdapter(getActivity(), Constant_Api.statusImages, "image");

            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (Constant_Api.downloadedImages.size() != 0) {
                emptyView.setVisibility(View.GONE);
                adapter = new ImageSSAdapter(getActivity(), Constant_Api.downloadedImages, "image");


            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }


        // adapter is still null when the folder had no images, so the grid stays blank until
        // getImageNotify builds it.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(layoutAnimation);
        // The tapped position is passed on as-is, so it matches the detail screen's list only
        // while both read the same list in the same order.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (type.equals("status")) {
                    File file = Constant_Api.statusImages.get(position);
                    startActivity(new Intent(ImageSSFragment.this.getActivity(), StatusDetail.class).putExtra("type", "image").putExtra("position", position));
                } else {
                    File file = Constant_Api.downloadedImages.get(position);
                    startActivity(new Intent(ImageSSFragment.this.getActivity(), DownloadStatusDetail.class).putExtra("type", "image").putExtra("position", position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep delivering events to a fragment whose views are gone.
        GlobalBus.getBus().unregister(this);
    }

}
