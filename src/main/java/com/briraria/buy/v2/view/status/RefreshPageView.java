/*
 * Loading page for ViewStatus.REFRESH that runs a frame animation only while its view is attached.
 * onCreateStatusView puts the animation drawable into the image view, and the attach and detach
 * hooks start and stop that drawable.
 */
package com.briraria.buy.v2.view.status;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;

public class RefreshPageView implements StatusView{
    private AnimationDrawable animationDrawable;
    private ImageView ivLoading;

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.v2_layout_page_refresh_default, parent, false);
        ivLoading = (ImageView)v.findViewById(R.id.iv_loading);
        // The cast requires the drawable resource to be a frame animation; any other drawable type
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(inflater.getContext(), R.drawable.v2_ic_progress_loading);
        ivLoading.setImageDrawable(animationDrawable);
        return v;
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final int getStatus() {
        return ViewStatus.REFRESH;
    }

    @Override
    public final void onViewAttachedToWindow() {
        // Relies on onCreateStatusView having run first, because the drawable field is null before
        // that.
        animationDrawable.start();
    }

    @Override
    public final void onViewDetachedFromWindow() {
        animationDrawable.stop();
    }
}
