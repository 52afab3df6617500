/*
 * A handle that lets a callback close the dialog that invoked it.
 */
package com.velnenia.uicore.dialog.callback;

public interface Dismissable {
    void dismiss();
}
