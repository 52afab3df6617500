/*
 * Shows exchangeable goods, one full-width cell per item, and tracks which page of results has
 * been loaded. setGoods replaces the list and resets the page counter. appendGoods adds each
 * further page and advances the counter. nextPage gives the number to request next, and
 * hasMoreThan compares the loaded count with a size. Binding fills each cell from the goods at its
 * position, picks the button look from the stock flag and opens the goods detail page on tap.
 */
package com.velnenia.shop.module.home.banana;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.BananaExchangeGoodsEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;

import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class BananaExchangeAdapter2 extends CellAdapter<CellHolder> implements SpanSizeProvider {

    /**
     * Page numbers count from 1; setGoods returns currentPage to this value.
     */
    final int startPage = 1;
    int currentPage = 1;
    final int pageSize = 10;

    /**
     * Stays null until setGoods is called; getItemCount reports 0 then.
     */
    List<BananaExchangeGoodsEntity.GoodsBean> goods = null;
    private ImageLoader imageLoader;

    public BananaExchangeAdapter2(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setGoods(List<BananaExchangeGoodsEntity.GoodsBean> goods) {
        // The caller's list is kept by reference, so appendGoods later adds into that same list.
        this.goods = goods;
        currentPage = startPage;
    }

    // true while fewer than the given number of goods are loaded
    boolean hasMoreThan(int size) {
        return CollectionUtils.size(goods) < size;
    }

    public void appendGoods(List<BananaExchangeGoodsEntity.GoodsBean> goods) {
        // Precondition: setGoods has run with a list that supports addAll, otherwise goods is null
        // here. The counter moves before addAll, so a failing addAll still leaves the page
        // advanced.
        currentPage = currentPage + 1;
        this.goods.addAll(goods);
    }

    int nextPage() {
        // Example: after setGoods currentPage is 1, so this returns 2; after one appendGoods it
        // returns 3.
        return currentPage + 1;
    }

    @Override
    public void bindViewHolder(CellHolder baseHolder, int position) {
        // All cells are built as ExchangeGoodsHolder because getItemId returns one id for every
        // position; the check guards against any other holder type.
        if (baseHolder instanceof ExchangeGoodsHolder) {
            ExchangeGoodsHolder holder = (ExchangeGoodsHolder) baseHolder;
            BananaExchangeGoodsEntity.GoodsBean goodsBean = goods.get(position);
            imageLoader.with()
                    .load(ImageUrls.fullUrl(goodsBean.getGoodsImg()))
                    .into(holder.goodsIcon);
            holder.goodsTitle.setText(goodsBean.getGoodsName());
            holder.goodsSubtitle.setText(goodsBean.getSubtitle());
            // A stock flag of 0 shows the sold-out label on a grey background; any other value
            // shows the exchange label on a gradient. Both branches set text, colour and
            // background, so a recycled cell never keeps the other state.
            if (goodsBean.getHasStock() == 0) {
                holder.exchangeButton.setText("已兑完");
                holder.exchangeButton.setTextColor(Color.WHITE);
                holder.exchangeButton.setBackgroundResource(R.drawable.bg_color_ffe0e0e0_3);
            } else {
                holder.exchangeButton.setText("立即兑换");
                holder.exchangeButton.setTextColor(Color.WHITE);
                holder.exchangeButton.setBackgroundResource(R.drawable.bg_grident_ffff8b6d_ffff9871_3);
            }
            holder.goodsPrice.setText(NumberUtils.trimDecimalZeros(goodsBean.getBanana()));

            // A new listener replaces the old one on each bind, so a tap uses the goods now at
            // this position; the goods id fills the query of the detail address.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(holder.context).navigate(String.format(Locale.getDefault(), "https://wap.shop.example/#/idleConvertDetail?type=1&id=%s", goodsBean.getId())).start();
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.size(this.goods) == 0 ? 0 : CollectionUtils.size(this.goods);
    }

    @Override
    public int getItemId(int position) {
        // One id for every position, so all cells share a single holder type.
        return 1;
    }

    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemId) {
        return new ExchangeGoodsHolder(parent);
    }

    @Override
    public int getSpanSize(int itemId, int spanCount) {
        // Returning the full span count makes each goods cell take a whole grid row.
        return spanCount;
    }

    static class ExchangeGoodsHolder extends CellHolder {
        private ImageView goodsIcon;
        private TextView goodsTitle;
        private TextView goodsSubtitle;
        private TextView goodsPrice;
        private TextView exchangeButton;
        /**
         * Kept from the parent so the click listener can start navigation.
         */
        private Context context;

        public ExchangeGoodsHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_banana_exchange, parent, false));
            context = parent.getContext();
            goodsIcon = itemView.findViewById(R.id.mGoodsIconIv);
            goodsTitle = itemView.findViewById(R.id.mGoodsTitleTv);
            goodsSubtitle = itemView.findViewById(R.id.mGoodsDesTv);
            goodsPrice = itemView.findViewById(R.id.mGoodsPriceTv);
            exchangeButton = itemView.findViewById(R.id.mBananaExchangeTv);
        }
    }
}
