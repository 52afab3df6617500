/*
 * Receives a dialog button click with a handle that can close that dialog.
 */
package com.velnenia.uicore.dialog.callback;

import android.support.annotation.NonNull;

public interface DialogActionListener {
    void onAction(@NonNull Dismissable dismissable);
}
