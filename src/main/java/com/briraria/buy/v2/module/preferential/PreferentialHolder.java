/*
 * Base view holder for preferential goods rows. The constructor inflates the shared row layout,
 * and bindView looks up the picture, name, price, status and action views into public fields that
 * subclasses fill in bindModel. The parent's context is kept so subclasses can resolve strings and
 * colors.
 */
package com.briraria.buy.v2.module.preferential;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

public abstract class PreferentialHolder<Model> extends ViewHolderModel<Model> {

    public Context mContext;
    public ImageView ivGoodsPic;
    public TextView tvGoodsName;
    public TextView tvGoodsPrice;
    public TextView tvStatus;
    public TextView actionText;

    public PreferentialHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        super(inflater.inflate(R.layout.v2_list_item_preferential, parent, false));
        mContext = parent.getContext();
    }

    @Override
    protected void bindView() {
        ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        actionText = (TextView) findViewById(R.id.action_text);
    }
}
