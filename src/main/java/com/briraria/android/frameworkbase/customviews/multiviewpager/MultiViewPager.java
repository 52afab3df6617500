package com.briraria.android.frameworkbase.customviews.multiviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 多Banner的使用封装后的ViewPager
 * <p>
 * 其中的一些方法继承类ViewPager可以使用,比较常用的如: setOffscreenPageLimit(3);
 */
public class MultiViewPager extends ViewPager implements MultiAddable {
    
    /** The M fragment manager. */
    private FragmentManager mFragmentManager;
    /** 滑动的adapter. */
    private MultiAdapter mMultiAdapter;
    /** 上下文 */
    private Context mContext;
    
    /**
     * 构造方法.
     *
     * @param context the context
     */
    public MultiViewPager(Context context) {
        super(context);
        mContext = context;
    }
    
    /**
     * 构造方法.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    /**
     * Add.
     *
     * @param fragment the Fragment
     */
    @Override
    public void add(Fragment fragment) {
        // Every add call goes to mMultiAdapter, which stays null until setFragmentManager runs.
        // Calling add earlier throws NullPointerException.
        mMultiAdapter.add(fragment);
    }
    
    /**
     * Add.
     *
     * @param url the url
     */
    @Override
    public void add(String url) {
        mMultiAdapter.add(url);
    }
    
    /**
     * Add.
     *
     * @param stringArrayList the string array list
     */
    @Override
    public void add(ArrayList<String> stringArrayList) {
        mMultiAdapter.add(stringArrayList);
    }
    
    /**
     * Add.
     *
     * @param uris the uris
     */
    @Override
    public void add(String[] uris) {
        mMultiAdapter.add(uris);
    }
    
    /**
     * Add.
     *
     * @param uri the uri
     */
    @Override
    public void add(Uri uri) {
        mMultiAdapter.add(uri);
    }
    
    /**
     * Add.
     *
     * @param resid the resid
     */
    @Override
    public void add(int resid) {
        mMultiAdapter.add(resid);
    }
    
    /**
     * Add.
     *
     * @param drawable the drawable
     */
    @Override
    public void add(Drawable drawable) {
        mMultiAdapter.add(drawable);
    }
    
    /**
     * Add.
     *
     * @param bitmap the bitmap
     */
    @Override
    public void add(Bitmap bitmap) {
        mMultiAdapter.add(bitmap);
    }
    
    /**
     * Add.
     *
     * @param view the view
     */
    @Override
    public void add(View view) {
        mMultiAdapter.add(view);
    }
    
    
    /**
     * 设置管理器
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        // Each call builds a fresh adapter and installs it, so pages added through the previous
        // adapter are dropped.
        mFragmentManager = fragmentManager;
        // mContext is the context from the constructor. The adapter uses it to build ImageViews
        // and to load drawables.
        mMultiAdapter = new MultiAdapter(mFragmentManager, mContext);
        setAdapter(mMultiAdapter);
    }
    
}
