/*
 * Adapts the base picker's intent and its result. Before the base onCreate runs, the caller's
 * limit is copied to the "maxNum" extra. The picked media are then reported as a list of path
 * strings.
 */
package org.dalmemex.mediapicker;

import android.content.Intent;
import android.os.Bundle;

import com.dalmemex.imagepicker.ImagePickerActivity;
import com.dalmemex.imagepicker.model.LocalMedia;

import java.util.ArrayList;

/**
 * The media picker as app B's "function/mediapick" route opens it: "maxSelectNumber" limits the
 * picks, and the result is RESULT_OK with "mediaList", the picked file paths.
 */
public class MediaPickerActivity extends ImagePickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.hasExtra("maxSelectNumber")) {
            // The limit is copied only when it is present, so an intent without it leaves any
            // existing "maxNum" untouched. The value 9 appears only if the extra is not an int.
            intent.putExtra("maxNum", intent.getIntExtra("maxSelectNumber", 9));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setPickResult(ArrayList<LocalMedia> picked) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : picked) {
            paths.add(media.getPath());
        }
        // Paths keep the order of the picked list, and an empty pick still returns RESULT_OK with
        // an empty list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("mediaList", paths));
    }
}
