/*
 * Shows the order's goods as a flat list in which each group's title row is followed by its goods
 * rows. setItems rebuilds that list through GoodsRowList and notifies the cell; creation picks a
 * holder by view type, and binding picks one by holder class and casts the row at the same
 * position to the matching wrapper. getItemId reports 0 for title rows and 1 for goods rows, the
 * same values createViewHolder tests.
 */
package com.velnenia.shop.module.order.commit;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.domain.model.SaleOrderPage;
import com.velnenia.shop.R;
import com.velnenia.shop.module.order.OrderDetailGoodsItemView;
import com.velnenia.shop.view.SingleLabelTextView;
import com.velnenia.uicore.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class GoodsListAdapter extends CellAdapter<RecyclerView.ViewHolder> {
  private ImageLoader imageLoader;
  private GoodsRowList itemList;

  GoodsListAdapter(ImageLoader imageLoader) {
    this.imageLoader = imageLoader;
    this.itemList = new GoodsRowList();
  }

  /**
   * Each call discards the previous rows; a null or empty list leaves no rows.
   */
  void setItems(List<SaleOrderPage.GoodsGroup> categoryItems) {
    this.itemList.rebuildRows(categoryItems);
    this.notifyChanged();
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    // View type 0 inflates a group title row; any other value builds a goods row that loads images
    // through the supplied ImageLoader.
    if (viewType == 0) {
      return new CategoryHolder(parent);
    } else {
      GoodsHolder goodsHolder = new GoodsHolder(new OrderDetailGoodsItemView(parent.getContext()));
      goodsHolder.goodsView.setGlideRequestManger(imageLoader);
      return goodsHolder;
    }
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder kind must match the row at this position, or the wrapper cast fails.
    if (holder instanceof CategoryHolder) {
      CategoryHolder categoryHolder = (CategoryHolder) holder;
      CategoryWrapper categoryWrapper = (CategoryWrapper) itemList.getRow(position);
      SaleOrderPage.GoodsGroup goodsGroup = categoryWrapper.categoryInfo;
      categoryHolder.labelView.setLabelText(goodsGroup.getTitle());
    } else {
      GoodsHolder goodsHolder = (GoodsHolder) holder;
      GoodsItemWrapper wrapper = (GoodsItemWrapper) itemList.getRow(position);
      SaleOrderPage.GoodsItem goodsItem = wrapper.goodsInfo;
      goodsHolder.goodsView.loadGoodsImage(goodsItem.getSpecImage());
      goodsHolder.goodsView.setGoodsNameText(goodsItem.getGoodsName());
      goodsHolder.goodsView.setGoodsSkuText(goodsItem.getSkuName());
      goodsHolder.goodsView.setSalePrice(goodsItem.getPrice());
      goodsHolder.goodsView.setGoodsQuantity(goodsItem.getQuantity());
      // Every optional part is set in one branch and reset in the other because holders are reused
      // across goods rows.
      if (goodsItem.isSpecialOffer()) {
        goodsHolder.goodsView.setActivityLabel(goodsItem.getPromotionsName());
      } else {
        goodsHolder.goodsView.hideActivityLabel();
      }

      // Special offers show the discarded price as the original price; other goods get null there.
      if (goodsItem.isSpecialOffer()) {
        goodsHolder.goodsView.setOriginalPriceText(goodsItem.getDiscardPrice());
      } else {
        goodsHolder.goodsView.setOriginalPriceText(null);
      }

      // Buy-back goods show their maximum buy-back banana quantity; for other goods that view is
      // removed.
      if (goodsItem.isBuyBack()) {
        goodsHolder.goodsView.setMaxBuyBackBananaQuantity(goodsItem.getBuyBackBanana());
      } else {
        goodsHolder.goodsView.removeMaxBuyBackBananaView();
      }
      goodsHolder.goodsView.setExtraLabelVisible(goodsItem.isReturnable());
    }
  }

  @Override
  public int getItemId(int position) {
    Object data = itemList.getRow(position);
    if (data instanceof CategoryWrapper) {
      return 0;
    } else {
      return 1;
    }
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(itemList.rows);
  }


  static class CategoryHolder extends CellHolder {
    private SingleLabelTextView labelView;
    private TextView tipView;

    CategoryHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_category, parent, false));
      labelView = (SingleLabelTextView) itemView.findViewById(R.id.labelTextView);
      tipView = (TextView) itemView.findViewById(R.id.tipTextView);
    }

  }

  static class GoodsHolder extends CellHolder {
    private OrderDetailGoodsItemView goodsView;

    GoodsHolder(OrderDetailGoodsItemView itemView) {
      super(itemView);
      this.goodsView = itemView;
      goodsView.setBackgroundColor(Color.WHITE);
      goodsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      int space = itemView.getResources().getDimensionPixelOffset(R.dimen.space_primary);
      this.goodsView.setPadding(space, space, space, space);
    }
  }


  /**
   * Flattens groups into rows: for group A with items a1 and a2 and group B with item b1, the rows
   * become A, a1, a2, B, b1, giving an item count of 5.
   */
  private static class GoodsRowList {
    List<Object> rows;
    private List<SaleOrderPage.GoodsGroup> categoryItems;

    private void rebuildRows(List<SaleOrderPage.GoodsGroup> categoryItems) {
      this.categoryItems = categoryItems;
      rows = new ArrayList<>();
      if (CollectionUtils.size(categoryItems) == 0) {
        return;
      }
      for (SaleOrderPage.GoodsGroup category : categoryItems) {
        CategoryWrapper categoryWrapper = new CategoryWrapper();
        categoryWrapper.categoryInfo = category;
        rows.add(categoryWrapper);
        // Each group's item list is iterated directly, so it must not be null.
        for (SaleOrderPage.GoodsItem goodsItem : category.getItems()) {
          GoodsItemWrapper itemWrapper = new GoodsItemWrapper();
          itemWrapper.goodsInfo = goodsItem;
          rows.add(itemWrapper);
        }
      }
    }

    public Object getRow(int position) {
      return rows.get(position);
    }
  }

  private static class CategoryWrapper {
    private SaleOrderPage.GoodsGroup categoryInfo;
  }

  private static class GoodsItemWrapper {
    private SaleOrderPage.GoodsItem goodsInfo;
  }


}
