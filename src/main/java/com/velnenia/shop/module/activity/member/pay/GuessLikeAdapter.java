/*
 * Shows recommended goods as a grid under a single header cell: adapter position 0 is the header
 * and position n (n ≥ 1) shows goodsList[n - 1]. setGoods loads the first page and keeps a
 * separate snapshot copy of it. appendGoods adds later pages to the same list and counts them, so
 * getNextPage gives the page number to request next. The header spans the whole row and each goods
 * cell takes one span. Tapping a goods cell opens the goods detail route with that item's id.
 */
package com.velnenia.shop.module.activity.member.pay;

import android.content.Context;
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
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class GuessLikeAdapter extends CellAdapter implements SpanSizeProvider {


    private ImageLoader glideRequestManager;
    /**
     * Number of pages loaded so far; setGoods resets it to 1 and each appendGoods adds one.
     */
    int loadedPages = 0;

    final int spanCount = 8;

    final int headerViewType = 1;

    GuessLikeAdapter(Context context, ImageLoader glideRequestManager) {
        this.glideRequestManager = glideRequestManager;
        // The decoration is built for two columns and is fed indexes that exclude the header (see
        // bindCellHolder).
        itemDecoration = new SpacingDecoration.SpacingBuilder(context, true)
                .setEdgeSpacing(10)
                .setTotalWidth(10)
                .setPadding(10, 10, 10, 0)
                .setSpanCount(2).build();
    }

    private List<GuessGoodsItem> goodsList;

    private List<GuessGoodsItem> goodsSnapshot;

    private SpacingDecoration itemDecoration;


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCellHolder((CellHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createCellHolder(inflater, parent, viewType);
    }

    /**
     * The caller's list is kept by reference, so later appendGoods calls add into that same list
     * object. The snapshot is a new list that appends never touch.
     */
    void setGoods(List<GuessGoodsItem> goods) {
        this.goodsList = goods;
        goodsSnapshot = new ArrayList<>();
        goodsSnapshot.addAll(goods);
        loadedPages = 1;
    }

    /**
     * Example: right after setGoods this returns 2, and after one appendGoods it returns 3.
     */
    int getNextPage() {
        return loadedPages + 1;
    }

    /**
     * Must follow setGoods, because goodsList stays null until then.
     */
    void appendGoods(List<GuessGoodsItem> goods) {
        loadedPages = loadedPages + 1;
        goodsList.addAll(goods);
    }

    /**
     * A page counts as full only when it holds exactly 8 goods.
     */
    boolean hasFullPage(List<GuessGoodsItem> goods) {
        return CollectionUtils.size(goods) == 8;
    }

    public List<GuessGoodsItem> getGoodsSnapshot() {
        return goodsSnapshot;
    }

    /**
     * View type 0 makes the header. Every other type makes a goods cell.
     */
    public CellHolder createCellHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new GuessLikeHeadHolder(parent);
        }
        GoodsItemHolder holder = new GoodsItemHolder(new GoodsItemView(parent.getContext()));
        holder.goodsView.setGlideRequestManger(glideRequestManager);
        holder.goodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(holder.itemView.getContext())
                        .path("goods/detail")
                        .withExtra("id", goodsList.get(holder.getCellPosition() - 1).getGoodsId())
                        .navigate();
            }
        });
        return holder;
    }

    public void bindCellHolder(CellHolder holder, int position) {
        if (holder instanceof GoodsItemHolder) {
            GoodsItemHolder goodsHolder = (GoodsItemHolder) holder;
            // position 0 is the header
            int indexPosition = position - 1;
            GuessGoodsItem goodsItem = goodsList.get(indexPosition);
            goodsHolder.goodsView.setGoodsNameText(goodsItem.getGoodsName());
            goodsHolder.goodsView.setGoodsDescriptionText(goodsItem.getDescription());
            goodsHolder.goodsView.setSalePriceText(goodsItem.getActivityPrice());
            goodsHolder.goodsView.setBackBuy(goodsItem.isStandRecover());
            goodsHolder.goodsView.loadImage(goodsItem.getCoverImage());
            goodsHolder.goodsView.setBananaQuantityText(goodsItem.getBananaGift());
            // Example: position 3 binds goodsList[2], and the offsets use index 2 together with
            // the full item count, header included.
            itemDecoration.applyOffsets(holder.itemView, indexPosition, getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        // When the list size is 0 the header is hidden too. Otherwise one is added for the header,
        // so 8 goods give 9 items.
        return CollectionUtils.size(goodsList) == 0 ?
                0 : CollectionUtils.size(goodsList) + 1;
    }

    @Override
    public int getItemId(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getSpanSize(int position, int maxSpanSize) {
        // The header fills the row, and each goods cell takes a single span.
        if (position == 0) {
            return maxSpanSize;
        }
        return 1;
    }


    static class GoodsItemHolder extends CellHolder {

        private GoodsItemView goodsView;


        GoodsItemHolder(GoodsItemView goodsView) {
            super(goodsView);
            this.goodsView = goodsView;
            goodsView.setBackgroundColor(0xfff5f5f5);
            goodsView.setGoodsNameMaxLine(1);
            goodsView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
            ));
        }
    }


    static class GuessLikeHeadHolder extends CellHolder {
        GuessLikeHeadHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_member_pay_result_guess_like_head, parent, false));
        }
    }
}
