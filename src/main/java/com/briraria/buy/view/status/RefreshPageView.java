/*
 * Provides the REFRESH status page, a loading image driven by a frame animation. The animation is
 * created when the view is inflated. The attach and detach callbacks start and stop it, so it only
 * runs while the page is in a window.
 */
package com.briraria.buy.view.status;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;

/**
 * 默认的加载界面
 */

public class RefreshPageView implements StatusView {
    private ImageView ivLoading;
    private AnimationDrawable animationDrawable;

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_page_refresh_default,parent,false);
        ivLoading = (ImageView)view.findViewById(R.id.iv_loading);
        // The drawable is cast to AnimationDrawable, so the resource must be a frame animation or
        // the cast throws.
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(inflater.getContext(), R.drawable.ic_progress_loading);
        ivLoading.setImageDrawable(animationDrawable);
        return view;
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final void onViewAttachedToWindow() {
        // This relies on onCreateStatusView having run first. DefaultStatusHolder ensures that
        // because it creates the view in its constructor.
        animationDrawable.start();
    }

    @Override
    public final void onViewDetachedFromWindow() {
        animationDrawable.stop();
    }

    @Override
    public final int getStatus() {
        return ViewStatus.REFRESH;
    }
}
