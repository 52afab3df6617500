/*
 * Callback that receives the clicked dialog as the project's own DialogInterface type.
 */
package com.obbemex.shop.uicore.dialog.listener;

import com.obbemex.shop.uicore.dialog.DialogInterface;

public interface OnClickListener {
    void onClick(DialogInterface dialog);
}
