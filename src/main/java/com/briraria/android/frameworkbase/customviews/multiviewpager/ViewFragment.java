/*
 * Hosts an already built View as a pager page: the View comes in through the constructor, and
 * onCreateView returns that same instance without using the inflater or the container.
 */
package com.briraria.android.frameworkbase.customviews.multiviewpager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * TIP : 对于使用fragment做容器的,使用v4的包中的fragment
 */
@SuppressLint("ValidFragment")
public class ViewFragment extends Fragment {
    /**要显示的View*/
    View vMitiu;
    
    /**
     * Lint's ValidFragment check, which flags fragments with non-default constructors, is
     * suppressed on the class for this constructor.
     */
    public ViewFragment(View view) {
        vMitiu = view;
    }

    public ViewFragment() {
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return vMitiu;
    }
}
