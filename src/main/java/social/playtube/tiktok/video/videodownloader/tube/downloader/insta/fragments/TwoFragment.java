/*
 * Lists media files from a folder on external storage, named after the app, and shows them through
 * GridViewAdapter. onCreate builds filePaths and fileNames once, and onCreateView hands them to
 * the adapter, so the grid is not refreshed until the fragment is recreated. Tapping a cell opens
 * ViewImage with both arrays and the tapped index.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.io.FileFilter;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.ViewImage;

public class TwoFragment extends Fragment {
    Context context;
    File appDirectory;
    GridView gridView;
    GridViewAdapter adapter;

    private File[] files;
    private String[] filePaths, fileNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // When storage is not mounted, appDirectory stays null, the listing is skipped, and both
        // arrays stay null, so the grid shows no cells.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            appDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name));
            // This names the same folder as appDirectory, with a trailing separator, and is used
            // only for creating it.
            final String dir = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name) + File.separator;
            try {
                File newdir = new File(dir);
                // The folder is created on first run so that the isDirectory check below passes.
                if (!newdir.exists()) {
                    System.out.println("Alexdir.mkdirs");
                    newdir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (appDirectory != null && appDirectory.isDirectory() == true) {
            System.out.print("Alextype_okFileExtension");
            // Suffixes are matched without the dot and with case: "clip.mp4" passes, and so does
            // "xpng", while "PHOTO.JPG" does not.
            final String[] extension = {"mp4", "jpg", "png"};
            // listFiles returns null if the folder cannot be read. Then files.length throws inside
            // the try below, the exception is printed, and the arrays stay null.
            files = appDirectory.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    for (String ext : extension) {

                        if (pathname.getName().endsWith(ext)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            try {


                filePaths = new String[files.length];
                fileNames = new String[files.length];


                // The order follows listFiles, which is unspecified, and a grid position equals
                // the array index.
                for (int pos = 0; pos < files.length; pos++) {
                    filePaths[pos] = files[pos].getAbsolutePath();
                    System.out.print("Alextype_FileNameStrings" + files[pos].getName());
                    fileNames[pos] = files[pos].getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_two,container,false);
        gridView = (GridView) view.findViewById(R.id.fragment_one_lvMain);
        adapter = new GridViewAdapter(getActivity(), filePaths, fileNames);
        try {

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    // open full screen image
                    Intent fullscreenphoto = new Intent(context, ViewImage.class);
                    // The full arrays plus the position are sent, so the viewer receives the whole
                    // listing and which file was tapped.
                    fullscreenphoto.putExtra("filepath", filePaths);
                    fullscreenphoto.putExtra("filename", fileNames);
                    fullscreenphoto.putExtra("position", position);
                    startActivity(fullscreenphoto);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }
}
