/*
 * Shows the editor's image under a StickerView and, on each add, puts the typed text on it as a
 * text sticker. On done, it renders photo and texts into one bitmap, saves it as a temporary image
 * named with the current time, and returns its path.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.stickerview.StickerView;
import com.android.stickerview.TextSticker;
import com.pelvavex.photosuit.util.AppUtils;

/**
 * Puts a typed text over the editor's image as a text sticker that can be moved and scaled. Done
 * saves photo and text as one image and returns it as text_path; back returns nothing.
 */
public class TextActivity extends LocalBaseActivity {

    private StickerView stickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        initImageLoader();
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        imageLoader.displayImage(getIntent().getStringExtra("image_path"), (ImageView) findViewById(R.id.img_text_photo));

        final EditText edtText = (EditText) findViewById(R.id.edt_text);
        findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edtText.getText().toString().trim();
                // Text that is empty once trimmed adds nothing. After an add the field is cleared,
                // so the next add needs new text.
                if (text.length() > 0) {
                    // Each add places another sticker in the middle and selects it, so earlier
                    // texts stay where they were dragged.
                    stickerView.addSticker(new TextSticker(getActivity()).setText(text).updateLayout());
                    edtText.setText("");
                }
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result image keeps the sticker view's size and has no selection border.
                String textPath = AppUtils.saveTempImage(getActivity(), stickerView.createBitmap(),
                        "text_" + System.currentTimeMillis());
                setResult(RESULT_OK, new Intent().putExtra("text_path", textPath));
                finish();
            }
        });
    }
}
