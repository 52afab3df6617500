/*
 * Opens a full-screen pager of pictures from a list of URLs. start packs the list into the Intent
 * under KEY_URLS, and onCreate reads it back and hands it to an ImageViewPager. That pager is
 * built in code and is the whole content view, with no layout file.
 */
package com.briraria.buy.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briraria.android.frameworkbase.customviews.ImageViewPager;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one page each (e.g. the pictures of a review).
 */
public class PictureScanActivity extends Activity {
    private static final String KEY_URLS = "urls";

    public static void start(Context context, ArrayList<String> urls) {
        Intent starter = new Intent(context, PictureScanActivity.class);
        starter.putStringArrayListExtra(KEY_URLS, urls);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageViewPager pager = new ImageViewPager(this);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(KEY_URLS);
        // Without the extra, the pager is still shown, just with no pages.
        if (urls != null) {
            pager.setupUrls(urls);
        }
        setContentView(pager);
    }
}
