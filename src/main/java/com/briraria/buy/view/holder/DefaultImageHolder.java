/*
 * View holder that inflates the default image list-item layout and exposes its image view.
 */
package com.briraria.buy.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;

import org.dalmemex.view.adapter.ViewHolder;

public class DefaultImageHolder extends ViewHolder {

    public ImageView ivImage;

    public DefaultImageHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_image_default,parent,false));
    }

    @Override
    protected void bindView() {
        // ivImage stays null until this override runs and looks up the image view.
        ivImage = (ImageView) findViewById(R.id.iv_image);
    }
}
