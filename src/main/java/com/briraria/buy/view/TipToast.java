/*
 * Shows a short toast built from the toast_tip layout with the message in tv_toast_message. Unlike
 * GlobalToast, each call creates a new Toast and inflates a new view, so calls made close together
 * queue separate toasts.
 */
package com.briraria.buy.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.briraria.buy.R;

public class TipToast {

    public static void show(Activity activity,String message){
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, since the view becomes the toast's own content and has no
        // container here.
        View layout = inflater.inflate(R.layout.toast_tip, null);
        TextView tvToastMessage = (TextView)layout.findViewById(R.id.tv_toast_message);
        tvToastMessage.setText(message);
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(0x0017,0,0);
        toast.show();
    }

}
