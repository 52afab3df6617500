/*
 * Base row holder for the preferential goods lists. It inflates list_item_preferential and exposes
 * the picture, name, price, status and action views as public fields, which subclasses such as
 * NextWeekListAdapter.ItemHolder fill in bindModel.
 */
package com.briraria.buy.module.goods.preferential;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

public abstract class PreferentialHolder<Model> extends ViewHolderModel<Model> {

    public Context mContext;
    public ImageView ivGoodsPic;
    public TextView tvGoodsName;
    public TextView tvGoodsPrice;
    public TextView tvStatus;
    public TextView actionText;

    public PreferentialHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_preferential, parent, false));
        // The context is taken from the parent so subclasses can load images and resolve strings
        // with it.
        mContext = parent.getContext();
    }

    @Override
    protected void bindView() {
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvStatus = findViewById(R.id.tv_status);
        actionText = findViewById(R.id.action_text);
    }
}
