/*
 * Lets listeners act on the dialog that fired them; the nested callbacks cover button clicks, list
 * item positions and picked dates.
 */
package com.briraria.buy.view.dialog;

public interface DialogInterface {

    void dismiss();

    interface OnClickListener {

        void onClick(DialogInterface dialogInterface);
    }

    interface OnItemClickListener {

        void onItemClick(DialogInterface dialogInterface, int position);
    }

    interface OnDateSelectListener {
        void onDateSelect(DialogInterface dialogInterface, int year, int month, int day);
    }

}
