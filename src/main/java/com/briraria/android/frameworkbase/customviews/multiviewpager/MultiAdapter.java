/*
 * Keeps an ordered list of page fragments for a support FragmentStatePagerAdapter and turns each
 * kind of image source into one page. Network addresses and Uris become ImageFragment pages.
 * Resource ids, drawables and bitmaps end in an ImageView, which is wrapped in a ViewFragment like
 * any View that is passed in. Fragments are stored as given. Pages are only appended, so a page's
 * position is its insertion order, and each add notifies the pager so that getCount reports the
 * new size.
 */
package com.briraria.android.frameworkbase.customviews.multiviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 适配器 负责加载每一个Item的方式
 */
public class MultiAdapter extends FragmentStatePagerAdapter implements MultiAddable {
    
    /**
     * Backing store for getItem and getCount; an index in this list equals the pager position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Used to read resources and to create the ImageViews for local images.
     */
    private Context mContext;
    
    public MultiAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }
    
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating a new one, so the same fragment object
        // is handed out for a position.
        return fragments.get(position);
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
    
    
    /**
     * add a fragment page
     * @param fragment
     */
    @Override
    public void add(Fragment fragment) {
        fragments.add(fragment);
        // Without this notify the attached ViewPager keeps the old count and the new page does not
        // appear.
        notifyDataSetChanged();
    }
    
    /**
     * net image
     * @param url
     */
    @Override
    public void add(String url) {
        // The one-argument newInstance stores an empty file path, so ImageFragment shows this url.
        Fragment fragment = ImageFragment.newInstance(url);
        fragments.add(fragment);
        notifyDataSetChanged();
    }
    
    @Override
    public void add(ArrayList<String> stringArrayList) {
        
        for (String url : stringArrayList) {
            Fragment fragment = ImageFragment.newInstance(url);
            fragments.add(fragment);
        }
        
        // Notifies once after the whole loop, so adding three urls triggers one refresh instead of
        // three; an empty list still notifies.
        notifyDataSetChanged();
    }
    
    @Override
    public void add(String[] strings) {
        // Copies the array into a list so the batch path is reused and the pager is notified only
        // once.
        ArrayList<String> tempList = new ArrayList<>();
        for (String temp : strings) {
            tempList.add(temp);
        }
        add(tempList);
    }
    
    /**
     * use uri
     *
     * @param uri
     */
    @Override
    public void add(Uri uri) {
        // The Uri's string form is treated as a url and ends up in an ImageFragment.
        String url = uri.toString();
        add(url);
    }
    
    /**
     * use local drawable
     *
     * @param resid
     */
    @Override
    public void add(int resid) {
        // A resource id becomes a Drawable and then a View, so every local image ends
        // up wrapped in a ViewFragment.
        Drawable drawable = mContext.getResources().getDrawable(resid);
        add(drawable);
    }
    
    /**
     * use local drawable
     *
     * @param drawable
     */
    @Override
    public void add(Drawable drawable) {
        // A BitmapDrawable goes through its Bitmap. Vector, shape or color drawables are shown
        // directly in an ImageView.
        if (!(drawable instanceof BitmapDrawable)) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(drawable);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            add(imageView);
            return;
        }
        // Only a BitmapDrawable reaches this point, so the cast cannot fail.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        add(bitmap);
    }
    
    @Override
    public void add(Bitmap bitmap) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmap);
        // MATCH_PARENT in both directions makes the image fill the page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        add(imageView);
    }
    
    
    @Override
    public void add(View view) {
        // The View reaches the fragment through its constructor, not through fragment arguments.
        Fragment fragment = new ViewFragment(view);
        fragments.add(fragment);
        notifyDataSetChanged();
    }
    
    
}
