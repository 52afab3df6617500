/*
 * Binds one goods summary to a list row: cover image, name, and price, with a rent label and
 * per-day price for rental types. Tapping the row routes to "/goods/home" with the goodsId and
 * type extras that the goods detail activity reads.
 */
package com.briraria.buy.module.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.dalmemex.flight.Flight;

public class GoodsItemHolder extends ViewHolderModel<GoodsItemBean> {
    private Context mContext;
    private ImageView ivPic;
    private TextView tvPrice;
    private TextView tvName;
    private TextView labelRent;
    private GoodsItemBean goodsItemBean;

    public GoodsItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_simple_goods, parent, false));
        mContext = inflater.getContext();
        // The listener is set once and reads the field at tap time, so a reused holder opens
        // whatever item was bound last; before any bind the tap is ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemBean != null) {
                    Flight.with(mContext)
                            .path("/goods/home")
                            .withString("goodsId", goodsItemBean.getId())
                            .withInt("type", goodsItemBean.getGoods_type())
                            .out();
                }
            }
        });
    }

    @Override
    protected void bindView() {
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvName = (TextView) findViewById(R.id.tv_name);
        labelRent = (TextView) findViewById(R.id.label_rent);
    }

    @Override
    public void bindModel(GoodsItemBean goodsItemBean) {
        this.goodsItemBean = goodsItemBean;
        Glide.with(mContext)
                .load(goodsItemBean.getGoods_cover())
                .apply(GlideUtils.squareOverride(mContext, 2)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(ivPic);

        tvName.setText(goodsItemBean.getGoods_name());


        int type = goodsItemBean.getGoods_type();
        // Types 2 and 4 are treated as rentals, the same pair the detail activity maps to its rent
        // fragment; they show the label and put the price inside the per-day format string.
        if (type == 2 || type == 4) {
            labelRent.setVisibility(View.VISIBLE);
            tvPrice.setText(mContext.getString(R.string.format_price_per_day, StringFormat.chinaMoney(goodsItemBean.getPrice())));
        } else {
            // Every other type hides the label, which also clears it when a holder that showed a
            // rental is reused.
            labelRent.setVisibility(View.GONE);
            tvPrice.setText(StringFormat.chinaMoney(goodsItemBean.getPrice()));
        }
    }
}
