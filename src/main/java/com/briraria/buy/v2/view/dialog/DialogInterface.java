/*
 * Callback contracts for the dialogs, each passing the dialog back so that a listener can call
 * dismiss().
 */
package com.briraria.buy.v2.view.dialog;

public interface DialogInterface {

    void dismiss();

    interface OnClickListener {
        void onClick(DialogInterface dialog);
    }

    interface OnItemClickListener {
        void onItemClick(DialogInterface dialog, int index);
    }

    interface OnDateSelectListener {
        void onDateSelect(DialogInterface dialog, int year, int month, int day);
    }
}
