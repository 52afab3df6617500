/*
 * Lays out a paged "guess" goods list as a title cell at position 0 followed by one cell per goods
 * item, which is why every goods lookup subtracts 1 from the cell position. The caller loads the
 * first page with setGoods, then adds later pages with appendGoods, using getNextPageNo to request
 * the next page and isFullPage to judge whether another page may exist. During bind, each goods
 * cell's side margins are set from its goods index: even indices get a 15dp left margin and odd
 * ones a 15dp right margin. The last two goods get rounded bottom corners, and the title gets
 * rounded top corners, so together they look like one card. Goods cells open the goods detail
 * route through Flight when tapped.
 */
package com.velnenia.shop.module.home.banana;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.shop.R;
import com.velnenia.shop.view.GoodsItemView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.itemDecoration.SpacingDecoration;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

import java.util.ArrayList;
import java.util.List;

@Deprecated
class GuessGoodsAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {
    static final int PAGE_SIZE = 8;
    /**
     * Used by isFullPage as the item count of a full page, which is separate from the spanCount
     * argument that getSpanSize receives.
     */
    final int spanCount = 8;
    final int spanSize = 1;
    private ImageLoader glideManager;
    /**
     * Number of pages loaded so far: 0 before setGoods, 1 after it, and one more after each
     * appendGoods.
     */
    int pageNo = 0;
    List<GuessGoodsItem> goods;
    /**
     * Independent copy of the first page only; appendGoods grows goods but never this list.
     */
    private List<GuessGoodsItem> goodsSnapshot;
    private SpacingDecoration itemDecoration;

    GuessGoodsAdapter(Context context, ImageLoader glideManager) {
        this.glideManager = glideManager;
        itemDecoration = new SpacingDecoration.SpacingBuilder(context, true)
                .setEdgeSpacing(10)
                .setTotalWidth(10)
                .setPadding(10, 10, 10, 0)
                .setMargins(15, 0, 15, 0)
                .setSpanCount(2)
                .build();
    }

    /**
     * Keeps the caller's list itself, so later appends also grow that list; goods must not be
     * null, because ArrayList.addAll throws on null.
     */
    void setGoods(List<GuessGoodsItem> goods) {
        this.goods = goods;
        goodsSnapshot = new ArrayList<>();
        goodsSnapshot.addAll(goods);
        pageNo = 1;
    }

    /**
     * Page number to request next without changing state, for example 2 right after setGoods.
     */
    int getNextPageNo() {
        return pageNo + 1;
    }

    /**
     * Requires an earlier setGoods, since goods is otherwise null; for example, pageNo goes from 1
     * to 2 and the items are added after the current ones.
     */
    void appendGoods(List<GuessGoodsItem> goods) {
        pageNo++;
        this.goods.addAll(goods);
    }

    /**
     * A response of exactly 8 items counts as full, which suggests more may follow; 5 items means
     * the last page was reached.
     */
    boolean isFullPage(List<GuessGoodsItem> goods) {
        return CollectionUtils.size(goods) == spanCount;
    }

    public List<GuessGoodsItem> getGoodsSnapshot() {
        return goodsSnapshot;
    }


    // Cell 0 is the title; goods start at cell 1.
    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // A viewType of 0 builds the title cell, and any other value builds a goods cell.
        if (viewType == 0) {
            return new TitleHolder(parent);
        } else {
            GoodsHolder goodsHolder = new GoodsHolder(new GoodsItemView(parent.getContext()));
            GoodsItemView goodsItemView = goodsHolder.goodsView;
            goodsItemView.setGlideRequestManger(glideManager);
            goodsItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is resolved at tap time from the holder's current cell position
                    // minus the title cell, so it stays correct after recycling and after appends.
                    Flight.from(goodsHolder.itemView.getContext())
                            .to("goods/detail")
                            .with("id", goods.get(goodsHolder.getCellPosition() - 1).getGoodsId())
                            .start();
                }
            });
            return goodsHolder;
        }
    }

    @Override
    public void bindViewHolder(CellHolder holder, int position) {
        if (holder instanceof GoodsHolder) {
            // Converts the cell position to a goods index; for example, cell 3 maps to
            // goods.get(2).
            position = position - 1;

            GoodsHolder goodsHolder = (GoodsHolder) holder;
            GuessGoodsItem item = goods.get(position);
            goodsHolder.goodsView.setGoodsNameText(item.getGoodsName());
            goodsHolder.goodsView.setGoodsDescriptionText(item.getDescription());
            goodsHolder.goodsView.setSalePriceText(item.getActivityPrice());
            goodsHolder.goodsView.setBackBuy(item.isStandRecover());
            goodsHolder.goodsView.loadImage(item.getCoverImage());
            goodsHolder.goodsView.setBananaQuantityText(item.getBananaGift());

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                // Even indices are treated as the left column and odd as the right, so index 4
                // gets a 15dp left margin and index 5 a 15dp right margin; both margins are set
                // each time because holders are recycled.
                if (position % 2 == 0) {
                    marginLayoutParams.leftMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 15);
                    marginLayoutParams.rightMargin = 0;
                } else {
                    marginLayoutParams.leftMargin = 0;
                    marginLayoutParams.rightMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 15);
                }
                holder.itemView.setLayoutParams(marginLayoutParams);
            }
            itemDecoration.applyOffsets(holder.itemView, position, getItemCount());

            // Round the bottom corners of the last row.
            if (position == CollectionUtils.size(goods) - 1) {
                GradientDrawable backgroundDrawable = new GradientDrawable();
                int radius = DensityUtils.dpToPx(holder.itemView.getContext(), 4);
                // GradientDrawable radii are top-left, top-right, bottom-right and bottom-left x/y
                // pairs, so only the bottom-right corner is rounded here; with 10 goods this
                // applies to index 9.
                backgroundDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
                backgroundDrawable.setColor(Color.WHITE);
                goodsHolder.goodsView.setBackground(backgroundDrawable);
            } else if (position == CollectionUtils.size(goods) - 2) {

                GradientDrawable backgroundDrawable = new GradientDrawable();
                int radius = DensityUtils.dpToPx(holder.itemView.getContext(), 4);
                // Only the bottom-left corner is rounded; with 10 goods this applies to index 8.
                backgroundDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radius, radius});
                backgroundDrawable.setColor(Color.WHITE);
                goodsHolder.goodsView.setBackground(backgroundDrawable);
            } else {
                // Resets to a plain background so a recycled holder does not keep a rounded
                // drawable from an earlier bind.
                goodsHolder.goodsView.setBackgroundColor(Color.WHITE);
            }
        } else {
            // The title cell gets 15dp on both sides so it lines up with the outer edges of the
            // two goods columns.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.leftMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 15);
                marginLayoutParams.rightMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 15);
                holder.itemView.setLayoutParams(marginLayoutParams);
            }
        }

    }

    @Override
    public int getItemCount() {
        // With no goods the title is hidden as well; otherwise the count includes it, so 8 goods
        // give 9 cells.
        if (CollectionUtils.size(goods) == 0) {
            return 0;
        }
        return CollectionUtils.size(goods) + 1;
    }


    /**
     * The value only marks the cell kind, with 0 for the title and 1 for every goods cell, so ids
     * are not unique per item; getSpanSize relies on this split.
     */
    @Override
    public int getItemId(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    /**
     * The title spans the whole row, and each goods cell takes a single span.
     */
    @Override
    public int getSpanSize(int position, int spanCount) {
        if (getItemId(position) == 0) {
            return spanCount;
        } else {
            return spanSize;
        }
    }


    /**
     * Goods cells are built in code rather than inflated, so their MarginLayoutParams are created
     * here to let bind adjust margins; names are limited to one line.
     */
    static class GoodsHolder extends CellHolder {
        private GoodsItemView goodsView;

        GoodsHolder(GoodsItemView itemView) {
            super(itemView);
            goodsView = itemView;
            itemView.setBackgroundColor(Color.WHITE);
            itemView.setGoodsNameMaxLine(1);
            itemView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    static class TitleHolder extends CellHolder {

        TitleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_index_guess_goods_title, parent, false));
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Falls back to MarginLayoutParams when the inflated view has none, so the 10dp top
            // margin can still be applied.
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.topMargin = DensityUtils.dpToPx(itemView.getContext(), 10);
            }
            itemView.setLayoutParams(lp);

            GradientDrawable backgroundDrawable = new GradientDrawable();
            int radius = DensityUtils.dpToPx(itemView.getContext(), 4);
            // Only the top corners are rounded, which matches the bottom corners rounded on the
            // last two goods cells.
            backgroundDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            backgroundDrawable.setColor(Color.WHITE);
            itemView.setBackground(backgroundDrawable);
        }
    }
}
