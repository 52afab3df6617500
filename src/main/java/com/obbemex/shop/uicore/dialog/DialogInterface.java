/*
 * Declares a single dismiss operation for dialog-like objects.
 */
package com.obbemex.shop.uicore.dialog;

public interface DialogInterface {
    void dismiss();
}
