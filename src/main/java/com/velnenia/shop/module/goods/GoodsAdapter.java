/*
 * Shows a list of goods, each bound to a GoodsItemView through a single inner GoodsCellAdapter,
 * and opens the "goods/detail" path with the goods id when an item is tapped. It keeps a page
 * counter for paged loading: setGoodsList replaces the list and resets the counter, appendGoods
 * adds to that same list and advances it, nextPage gives the page to ask for next, and hasMore
 * judges from a page's size whether to keep going. The display mode is shared with the inner
 * adapter, which applies it on every create and bind.
 */
package com.velnenia.shop.module.goods;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.GoodsItem;
import com.velnenia.shop.view.GoodsItemView;
import com.velnenia.uicore.image.ImageLoader;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class GoodsAdapter extends ViewCellAdapter {
    /**
     * Read directly by GoodsCellAdapter for the item count, binding and click handling; it stays
     * null until setGoodsList is called.
     */
    private List<GoodsItem> goodsList;
    private GoodsCellAdapter cellAdapter;
    /**
     * Static, so a change here only affects adapters built afterwards, because mode copies it when
     * the instance is initialised.
     */
    public static int defaultMode = GoodsItemView.MODE_GRID;
    public static int alternateMode = GoodsItemView.MODE_LIST;
    /**
     * Last page loaded; 0 before setGoodsList, so nextPage returns 1 until the first list arrives.
     */
    private int page = 0;
    public ImageLoader glideManager;
    public final int pageSize = 10;
    public final int firstPage = 1;

    private int mode = defaultMode;

    public GoodsAdapter(Context context, ImageLoader glideManager) {
        super(context);
        this.glideManager = glideManager;
        cellAdapter = new GoodsCellAdapter(this);
        addCell(cellAdapter);
    }

    public void setGoodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
        // Replacing the list restarts at firstPage, so right after this nextPage() returns 2.
        this.page = firstPage;
    }

    public int nextPage() {
        return page + 1;
    }

    public void appendGoods(List<GoodsItem> list) {
        // The list given to setGoodsList is kept and grown in place, so it must accept addAll;
        // nothing here notifies the RecyclerView, so the caller has to.
        page += 1;
        this.goodsList.addAll(list);

    }

    // A full page means more goods may follow.
    public boolean hasMore(List<GoodsItem> list) {
        // With pageSize 10, a page of 10 gives true and a page of 9 gives false; since the test is
        // equality, a page larger than 10 also gives false.
        return CollectionUtils.size(list) == pageSize;
    }

    public int getCellCount() {
        return cellAdapter.getItemCount();
    }

    public void setMode(int mode) {
        // Setting the same mode again is skipped, avoiding a full rebind of every item.
        if (this.mode != mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }
    }

    static class GoodsViewHolder extends CellHolder {
        private GoodsItemView goodsView;


        GoodsViewHolder(GoodsItemView goodsView) {
            super(goodsView);
            this.goodsView = goodsView;
            // Every item view gets a white background and full width with wrapped height.
            this.goodsView.setBackgroundColor(Color.WHITE);
            this.goodsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static class GoodsCellAdapter extends CellAdapter implements SpanSizeProvider {
        private GoodsAdapter owner;

        GoodsCellAdapter(GoodsAdapter owner) {
            this.owner = owner;
        }

        @Override
        public GoodsViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int cellViewType) {
            return createHolder(inflater, viewGroup, cellViewType);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((GoodsViewHolder) holder, position);
        }

        public GoodsViewHolder createHolder(LayoutInflater inflater, ViewGroup viewGroup, int cellViewType) {
            GoodsViewHolder holder = new GoodsViewHolder(new GoodsItemView(inflater.getContext()));
            // The image loader is attached once per holder, when it is created.
            holder.goodsView.setGlideRequestManger(owner.glideManager);
            holder.goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so a recycled
                    // holder opens the goods it currently shows.
                    Flight.from(v.getContext()).path("goods/detail")
                            .with("id", owner.goodsList.get(holder.getCellPosition()).getGoodsId()).navigate();
                }
            });
            // bindHolder sets the mode again, so holders created before a setMode still switch
            // when they are rebound.
            holder.goodsView.setMode(owner.mode);
            return holder;
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(owner.goodsList);
        }

        public void bindHolder(GoodsViewHolder holder, int position) {
            GoodsItem goodsItem = owner.goodsList.get(position);
            holder.goodsView.setMode(owner.mode);
            holder.goodsView.setGoodsNameText(goodsItem.getGoodsName());
            holder.goodsView.setGoodsDescriptionText(goodsItem.getDescription());
            holder.goodsView.setSalePriceText(goodsItem.getActivityPrice());
            holder.goodsView.setBackBuy(goodsItem.isStandRecover());
            holder.goodsView.setBananaQuantityText(goodsItem.getBananaGift());
            holder.goodsView.loadImage(goodsItem.getCoverImage());
        }

        @Override
        public int getSpanSize(int cellPosition, int maxSpanSize) {
            // Each goods item takes exactly one span whatever maxSpanSize is, so in a grid it
            // fills one column.
            return 1;
        }
    }
}
