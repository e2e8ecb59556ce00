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

import java.io.File;
import java.util.ArrayList;

/**
 * An online wallpaper full size, paging through the list the wallpaper screen loaded. It works as
 * the saved-wallpaper details do; its download button downloads the wallpaper shown while no copy
 * of it is saved, and deletes that copy while one is.
 */
public class ImageDetailsDashActivity extends ImageDetailsGalleryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_ideas);
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canReadWritePermission() || photo == null) {
                    actionClickListener.onClick(v);
                } else if (AppUtils.hasFileContaining(photo.id)) {
                    AppUtils.removeFromDownloads(getActivity(), new File(AppUtils.findFilePath(photo.id)));
                    showDownloadLabel();
                } else {
                    MyQueue queue = new MyQueue();
                    queue.photo = photo;
                    startDownload(getActivity(), queue);
                }
            }
        });
    }

    @Override
    void loadPhoto() {
        super.loadPhoto();
        showDownloadLabel();
    }

    /** Delete while a copy of the wallpaper shown is saved, else Download. */
    private void showDownloadLabel() {
        boolean saved = AppUtils.hasFileContaining(photo.id);
        ((ImageView) findViewById(R.id.imgDownload)).setImageResource(saved ? R.drawable.btn_delete : R.drawable.ic_save);
        ((TextView) findViewById(R.id.txtDownload)).setText(saved ? R.string.delete : R.string.download);
    }

    @Override
    protected ArrayList<ImageData> listImages() {
        return ((MyApplication) getApplicationContext()).getImageData();
    }
}
