package com.briraria.android.frameworkbase.customviews.multiviewpager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

/**
 * 多个可添加
 */
public interface MultiAddable {
    
    /**
     * Add.
     *
     * @param url the url
     */
    void add(String url);
    
    /**
     * Add.
     *
     * @param uris the uris
     */
    void add(ArrayList<String> uris);
    
    /**
     * Add.
     *
     * @param uris the uris
     */
    void add(String[] uris);
    
    
    /**
     * Add.
     *
     * @param uri the uri
     */
    void add(Uri uri);
    
    /**
     * Add.
     *
     * @param resid the resid
     */
    void add(int resid);
    
    /**
     * Add.
     *
     * @param drawable the drawable
     */
    void add(Drawable drawable);
    
    /**
     * Add.
     *
     * @param bitmap the bitmap
     */
    void add(Bitmap bitmap);
    
    /**
     * Add.
     *
     * @param view the view
     */
    void add(View view);
    
    /**
     * Add.
     *
     * @param fragment the fragment
     */
    void add(Fragment fragment);
}
