/*
 * Lists the frame files of the unpacked pack in name order. It keeps each frame's file URI in
 * frames and, in the same loop, a thumbnail URI for the grid, so a grid position is also the
 * frame's index. A tap returns the whole list and that index, then closes.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelvavex.Object.FrameAdapter;
import com.pelvavex.Object.FrameModel;
import com.pelvavex.photosuit.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The frames of the unpacked frames pack in a grid, each by its thumbnail where it has one. A tap
 * returns every frame's file URI in Frame_Array and the tapped one's index in Frame_Position;
 * back returns nothing.
 */
public class FrameActivity extends LocalBaseActivity {

    private final ArrayList<String> frames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        initImageLoader();

        ArrayList<FrameModel> thumbnails = new ArrayList<FrameModel>();
        // A missing or unreadable folder gives null here and leaves the grid empty.
        File[] files = new File(AppConstants.systemFilesPath + "frames").listFiles();
        if (files != null) {
            // listFiles returns files in no set order, so sorting fixes the order and the returned
            // indexes match each time.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                // Only .data files are frames. Files ending in thumb.data or down.data are
                // companions and are skipped.
                if (name.endsWith(".data") && !name.endsWith("thumb.data") && !name.endsWith("down.data")) {
                    frames.add("file://" + file.getAbsolutePath());
                    // A frame named "a.9.data" looks for "athumb.data" beside it. A name without
                    // ".9.data" is unchanged, so the frame itself becomes its thumbnail, as it
                    // does when the thumbnail file is absent.
                    File thumb = new File(file.getParent(), name.replace(".9.data", "thumb.data"));
                    thumbnails.add(new FrameModel("file://" + (thumb.exists() ? thumb : file).getAbsolutePath(), false));
                }
            }
        }
        FrameAdapter adapter = new FrameAdapter(getActivity());
        GridView grid = (GridView) findViewById(R.id.grid_frames);
        grid.setAdapter(adapter);
        adapter.addAll(thumbnails);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putStringArrayListExtra("Frame_Array", frames);
                result.putExtra("Frame_Position", position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
