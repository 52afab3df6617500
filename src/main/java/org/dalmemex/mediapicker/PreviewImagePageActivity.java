/*
 * Turns a plain "list" extra into the "mediaList" the base viewer uses. It changes the activity's
 * own intent in place before the base onCreate runs.
 */
package org.dalmemex.mediapicker;

import android.content.Intent;
import android.os.Bundle;

import com.dalmemex.imagepicker.ImagePreviewActivity;
import com.dalmemex.imagepicker.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The image viewer as app B's "function/imagePreview" route opens it: "list" holds the image
 * addresses and "currentPosition" the one shown first.
 */
public class PreviewImagePageActivity extends ImagePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        List<?> list = (List<?>) intent.getSerializableExtra("list");
        // An intent that already holds "mediaList" is left as it is, and an intent without "list"
        // is not changed.
        if (list != null && !intent.hasExtra("mediaList")) {
            ArrayList<MediaBean> mediaList = new ArrayList<>();
            for (Object item : list) {
                // Each entry becomes text through String.valueOf, so a null entry becomes "null".
                mediaList.add(new MediaBean(String.valueOf(item), 0));
            }
            intent.putExtra("mediaList", mediaList);
        }
        super.onCreate(savedInstanceState);
    }
}
