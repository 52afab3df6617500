/*
 * Receives the selected picture paths along with the request code the caller passed to start.
 */
package com.velnenia.integration.picture;

import java.util.List;

public interface PictureCallback {
    void onPicturesSelected(int requestCode, List<String> url);
}
