package com.velnenia.uicore.dialog.base;

import com.velnenia.uicore.dialog.callback.Dismissable;

/**
 * The dialog handed to an {@link OnDialogClickListener}; the listener decides whether to close it.
 */
public interface BaseDialog extends Dismissable {
}
