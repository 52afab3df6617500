/*
 * Feeds a two-column goods grid in a RecyclerView, with one full-width title row above the goods
 * and one GuessGoodsItem bound into a GoodsItemView on every other row. setGoods installs the
 * first page, appendGoods adds later pages to the same list, and pageCount counts them. Positions
 * become goods indices by subtracting headerCount, both when binding and when a click opens the
 * goods detail route. The title row rounds the top corners and the last two goods round the bottom
 * corners, so the grid reads as one card.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.shop.R;
import com.velnenia.shop.view.GoodsItemView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.itemDecoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

class GuessGoodsAdapter extends CellAdapter implements SpanSizeProvider {
    /**
     * Number of rows before the first goods row; adapter position minus this gives the index into
     * goods.
     */
    final int headerCount = 1;
    final int pageSize = 8;
    /**
     * Backing list for the grid; setGoods stores the given list itself, so appendGoods also adds
     * into the caller's list.
     */
    List<GuessGoodsItem> goods;
    /**
     * Snapshot copied in setGoods, so goods added later by appendGoods are not in it.
     */
    private List<GuessGoodsItem> allGoods;
    /**
     * Pages held so far: 0 before setGoods, 1 after it, plus one per appendGoods call.
     */
    int pageCount = 0;
    private ImageLoader glideManager;
    private SpacingDecoration itemDecoration;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CellHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    GuessGoodsAdapter(Context context, ImageLoader glideManager) {
        this.glideManager = glideManager;
        // Spacing rules for two spans; bindHolder applies them to each goods row through
        // applyOffsets.
        itemDecoration = new SpacingDecoration.SpacingBuilder(context, true)
                .setEdgeSpacing(10)
                .setTotalWidth(10)
                .setPadding(10, 10, 10, 0)
                .setMargins(10, 0, 10, 0)
                .setSpanCount(2)
                .build();
    }

    void setGoods(List<GuessGoodsItem> goods) {
        this.goods = goods;
        this.allGoods = new ArrayList<>();
        allGoods.addAll(goods);
        pageCount = 1;
    }

    /**
     * Returns one more than pageCount, e.g. 2 right after setGoods and 3 after one appendGoods
     * call.
     */
    int getLoadedCount() {
        return this.pageCount + 1;
    }

    /**
     * setGoods must run first, since goods is null until then; no change notification is sent
     * here.
     */
    void appendGoods(List<GuessGoodsItem> goods) {
        this.pageCount++;
        this.goods.addAll(goods);
    }

    /**
     * True only for exactly pageSize items: 8 gives true, 7 or 9 gives false.
     */
    boolean isFullPage(List<GuessGoodsItem> items) {
        return CollectionUtils.size(items) == pageSize;
    }


    public List<GuessGoodsItem> getAllGoods() {
        return allGoods;
    }

    public CellHolder createHolder(final LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleHolder(parent);
        } else {
            final GoodsHolder goodsHolder = new GoodsHolder(new GoodsItemView(parent.getContext()));
            goodsHolder.goodsView.setGlideRequestManger(glideManager);
            goodsHolder.goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so the goods index stays right
                    // after the holder is rebound to another row.
                    Flight.from(goodsHolder.itemView.getContext())
                            .to("goods/detail")
                            .param("id", goods.get(goodsHolder.getCellPosition() - headerCount).getGoodsId())
                            .start();
                }
            });
            return goodsHolder;
        }
    }


    public void bindHolder(CellHolder holder, int position) {
        if (holder instanceof GoodsHolder) {
            GoodsHolder goodsHolder = (GoodsHolder) holder;
            // The title is row 0, so row 3 binds goods.get(2).
            int realPosition = position - headerCount;
            GuessGoodsItem item = this.goods.get(realPosition);
            goodsHolder.goodsView.setGoodsNameText(item.getGoodsName());
            goodsHolder.goodsView.setGoodsDescriptionText(item.getDescription());
            goodsHolder.goodsView.setSalePriceText(item.getActivityPrice());
            goodsHolder.goodsView.setBackBuy(item.isStandRecover());
            goodsHolder.goodsView.loadImage(item.getCoverImage());
            goodsHolder.goodsView.setBananaQuantityText(item.getBananaGift());
            itemDecoration.applyOffsets(holder.itemView, realPosition, getItemCount());
            // GradientDrawable radii run top-left, top-right, bottom-right, bottom-left as x,y
            // pairs, so the last goods rounds only its bottom-right corner and the one before it
            // only its bottom-left; with 6 goods, index 5 gets bottom-right and index 4
            // bottom-left, closing the card under the two columns.
            if (realPosition == CollectionUtils.size(this.goods) - 1) {
                GradientDrawable drawable = new GradientDrawable();
                int radius = DensityUtils.dpToPx(holder.itemView.getContext(), 4);
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
                drawable.setColor(0xFFFFFFFF);
                goodsHolder.goodsView.setBackground(drawable);
            } else if (realPosition == CollectionUtils.size(this.goods) - 2) {
                GradientDrawable drawable = new GradientDrawable();
                int radius = DensityUtils.dpToPx(holder.itemView.getContext(), 4);
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radius, radius});
                drawable.setColor(0xFFFFFFFF);
                goodsHolder.goodsView.setBackground(drawable);
            } else {
                // Every branch sets a background, so a recycled holder that once showed a rounded
                // end row gets a plain white one again.
                goodsHolder.goodsView.setBackgroundColor(0xFFFFFFFF);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Empty goods hides the title too; otherwise 5 goods give 6 rows.
        return CollectionUtils.size(this.goods) == 0 ? 0 : CollectionUtils.size(this.goods) + headerCount;
    }

    @Override
    public int getItemId(int index) {
        // Returns 0 for the title row and 1 for goods rows, the same two values createHolder tells
        // apart by viewType.
        if (index == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getSpanSize(int position, int spanSize) {
        // The title takes every span and each goods row takes one, so with two spans the goods
        // form two columns.
        if (position == 0) {
            return spanSize;
        } else {
            return 1;
        }
    }

    static class GoodsHolder extends CellHolder {
        private GoodsItemView goodsView;

        GoodsHolder(GoodsItemView goodsView) {
            super(goodsView);
            this.goodsView = goodsView;
            goodsView.setBackgroundColor(0xFFFFFFFF);
            goodsView.setGoodsNameMaxLine(1);
            goodsView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    static class TitleHolder extends CellHolder {
        TitleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_home_index_guess_goods_title, parent, false));
            // Top corners only, matching the bottom corners rounded on the last two goods rows.
            GradientDrawable drawable = new GradientDrawable();
            int radius = DensityUtils.dpToPx(itemView.getContext(), 4);
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            drawable.setColor(0xFFFFFFFF);
            itemView.setBackground(drawable);
        }
    }
}
