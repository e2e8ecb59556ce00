/*
 * Shows the editor's image with a StickerView over it and a strip of the sticker files found in
 * the stickers folder. A tap on the strip decodes that file and adds it as a new sticker in the
 * middle of the view. Done renders photo and stickers into one bitmap, saves it as a temporary
 * image named with the current time, and broadcasts its path before closing.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.hlistview.widget.AdapterView;
import com.android.hlistview.widget.HListView;
import com.android.stickerview.DrawableSticker;
import com.android.stickerview.StickerView;
import com.pelvavex.Object.PixelModel;
import com.pelvavex.adapter.PixelAdapter;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Puts stickers over the editor's image. Done saves photo and stickers as one image and hands it
 * back to the editor by the ACTION_DASH broadcast with its sticker_path; back leaves with nothing.
 */
public class StickerActivity extends LocalBaseActivity {

    private StickerView stickerView;
    private final ArrayList<PixelModel> stickers = new ArrayList<PixelModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        initImageLoader();
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        imageLoader.displayImage(getIntent().getStringExtra("image_path"), (ImageView) findViewById(R.id.img_sticker_photo));

        // A missing folder gives null and an empty strip. Otherwise the files keep the order
        // listFiles returns, which is not fixed.
        File[] files = new File(AppConstants.systemFilesPath + "frames/stickers").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".data")) {
                    stickers.add(new PixelModel("file://" + file.getAbsolutePath(), false));
                }
            }
        }
        PixelAdapter adapter = new PixelAdapter(getActivity());
        HListView stickerList = (HListView) findViewById(R.id.sticker_list);
        stickerList.setAdapter(adapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = stickers.get(position).Pixel.substring("file://".length());
                // Each tap decodes the file again and adds another sticker, so tapping twice
                // stacks two copies in the middle.
                stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path))));
            }
        });
        adapter.addAll(stickers);

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is the size of the sticker view, which is measured to the photo's
                // proportions, and it leaves out the selection border.
                String stickerPath = AppUtils.saveTempImage(getActivity(), stickerView.createBitmap(),
                        "sticker_" + System.currentTimeMillis());
                sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path", stickerPath));
                finish();
            }
        });
    }
}
