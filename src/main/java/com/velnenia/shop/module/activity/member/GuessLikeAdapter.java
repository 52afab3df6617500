/*
 * Supplies the "guess you like" section of a two-column product grid. Cell 0 is a full-width
 * header and every later cell is one product, so each product index is the cell position minus
 * one. setGoodsList starts the list, sets the page counter and keeps a copy of that first page.
 * appendGoods then grows the list, and getNextPage and isFullPage let a caller choose the next
 * page and judge whether more may follow. Tapping a product opens its detail route with its id.
 */
package com.velnenia.shop.module.activity.member;

import android.content.Context;
import android.graphics.Color;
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
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class GuessLikeAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {
    private List<GuessGoodsItem> goods;
    private ImageLoader glideManager;
    /**
     * Stays 0 until setGoodsList sets it to 1; each appendGoods then adds one.
     */
    int pageIndex = 0;
    /**
     * A page counts as full only when it holds exactly this many items.
     */
    final int pageSize = 8;
    final int goodsViewType = 1;
    /**
     * Copy of the first page only; appendGoods never adds to it.
     */
    private List<GuessGoodsItem> goodsSnapshot;
    private SpacingDecoration itemDecoration;

    GuessLikeAdapter(Context context, ImageLoader requestManger) {
        glideManager = requestManger;
        // Built once and applied to each product cell in bindViewHolder, with a span count of 2 to
        // match the two-column grid.
        itemDecoration = new SpacingDecoration
                .SpacingBuilder(context, true)
                .setEdgeSpacing(10)
                .setTotalWidth(10)
                .setPadding(10,10,10,0)
                .setSpanCount(2)
                .build();
    }

    void setGoodsList(List<GuessGoodsItem> goods) {
        // Keeps the caller's list itself, so later appendGoods calls grow that same list, while
        // the snapshot below is a separate copy.
        this.goods = goods;
        goodsSnapshot = new ArrayList<>();
        goodsSnapshot.addAll(goods);
        pageIndex = 1;
    }

    int getNextPage() {
        // Example: right after setGoodsList this returns 2; after one appendGoods it returns 3.
        return pageIndex + 1;
    }

    void appendGoods(List<GuessGoodsItem> goods) {
        // Requires setGoodsList to have run first, since goods is null until then.
        pageIndex += 1;
        this.goods.addAll(goods);
    }

    boolean isFullPage(List<GuessGoodsItem> goods) {
        return CollectionUtils.size(goods) == pageSize;
    }

    public List<GuessGoodsItem> getGoodsList() {
        return goodsSnapshot;
    }

    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new GuessLikeHeaderHolder(parent);
        } else {
            final GoodsCellHolder holder = new GoodsCellHolder(
                    new GoodsItemView(parent.getContext()));
            holder.goodsView.setGlideRequestManger(glideManager);
            holder.goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the holder is created,
                    // because a holder is reused for different products; minus one skips the
                    // header.
                    Flight.from(holder.itemView.getContext())
                            .to("goods/detail")
                            .with("id", goods.get(holder.getCellPosition() - 1).getGoodsId())
                            .start();
                }
            });
            return holder;
        }
    }

    @Override
    public void bindViewHolder(CellHolder holder, int position) {
        if (holder instanceof GoodsCellHolder) {
            GoodsCellHolder goodsCellHolder = (GoodsCellHolder) holder;
            int goodsDataIndex = position - 1; //去掉了header

            GuessGoodsItem goodsItem = goods.get(goodsDataIndex);
            goodsCellHolder.goodsView.setGoodsNameText(goodsItem.getGoodsName());
            goodsCellHolder.goodsView.setGoodsDescriptionText(goodsItem.getDescription());
            goodsCellHolder.goodsView.setSalePriceText(goodsItem.getActivityPrice());
            goodsCellHolder.goodsView.setBackBuy(goodsItem.isStandRecover());
            goodsCellHolder.goodsView.loadImage(goodsItem.getCoverImage());
            goodsCellHolder.goodsView.setBananaQuantityText(goodsItem.getBananaGift());

            // The offset uses the product index, while the count passed includes the header cell.
            itemDecoration.applyOffsets(holder.itemView, goodsDataIndex, getItemCount());
        }
    }



    @Override
    public int getItemCount() {
        // An empty list yields no cells at all, header included; otherwise, for example, 8
        // products give 9 cells.
        return CollectionUtils.size(goods) == 0 ? 0 : CollectionUtils.size(goods) + 1;
    }

    static class GuessLikeHeaderHolder extends CellHolder {
        GuessLikeHeaderHolder(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the view itself.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_member_center_guess_like, parent, false));
        }
    }

    static class GoodsCellHolder extends CellHolder {
        private GoodsItemView goodsView;

        GoodsCellHolder(GoodsItemView itemView) {
            super(itemView);
            this.goodsView = itemView;
            this.goodsView.setBackgroundColor(Color.WHITE);
            this.goodsView.setGoodsNameMaxLine(1);

            // Full width and wrapped height so each product fills its grid column.
            this.goodsView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    @Override
    public int getItemId(int cellPosition) {
        // Cell 0 returns 0, the value createViewHolder treats as the header; every other cell
        // returns goodsViewType, which is 1.
        if (cellPosition == 0) {
            return 0;
        } else {
            return goodsViewType;
        }
    }

    @Override
    public int getSpanSize(int itemPosition, int spanCount) {
        // The header takes all columns and each product takes one, so with 2 columns the products
        // sit two per row.
        if (itemPosition == 0) {
            return spanCount;
        } else {
            return 1;
        }
    }
}
