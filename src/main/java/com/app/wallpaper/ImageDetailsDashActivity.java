package com.app.wallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.ImageData;
import com.android.objects.MyQueue;
import com.pelvavex.photosuit.MyApplication;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.util.AppUtils;

import java.util.ArrayList;

/**
 * An online wallpaper full size, paging through the list the wallpaper screen loaded. It works as
 * the saved-wallpaper details do, and its download button downloads the wallpaper while no copy
 * is saved.
 */
public class ImageDetailsDashActivity extends ImageDetailsGalleryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_ideas);
        if (photo != null && !AppUtils.hasFileContaining(photo.id)) {
            ((ImageView) findViewById(R.id.imgDownload)).setImageResource(R.drawable.ic_save);
            ((TextView) findViewById(R.id.txtDownload)).setText(R.string.download);
        }
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canReadWritePermission() && !AppUtils.hasFileContaining(photo.id)) {
                    MyQueue queue = new MyQueue();
                    queue.photo = photo;
                    startDownload(getActivity(), queue);
                } else {
                    actionClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected ArrayList<ImageData> listImages() {
        return ((MyApplication) getApplicationContext()).getImageData();
    }
}
