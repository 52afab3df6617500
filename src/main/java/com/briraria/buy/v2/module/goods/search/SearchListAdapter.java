/*
 * Lists search-result goods in a two-column grid with load-more turned on. It builds one
 * ItemHolder per cell, which shows the cover image, the name and a per-day price. Paging, item
 * storage and load-more state come from SimpleCellListAdapter, which the fragment drives.
 */
package com.briraria.buy.v2.module.goods.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

class SearchListAdapter extends SimpleCellListAdapter<SearchListAdapter.ItemHolder, GoodsItemBean> {

  public SearchListAdapter(Context context) {
    super(context);
    setLayoutManager(new GridLayoutManager(context, 2));
    // Turns on the load-more behaviour whose listener the fragment registers in
    // setOnLoadMoreClickListener.
    openLoadMore();
  }

  @Override
  public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ItemHolder(inflater, parent);
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, int position) {
    holder.bindModel(getItem(position));
  }

  static class ItemHolder extends ViewHolderModel<GoodsItemBean> {

    /**
     * Taken from the inflated item view, and used for image loading and for the price string.
     */
    private Context mContext = itemView.getContext();

    private ImageView ivImg;
    private TextView tvName;
    private TextView tvPrice;

    public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
      // attachToRoot is false because RecyclerView attaches the holder's view itself.
      super(inflater.inflate(R.layout.v2_list_item_search, parent, false));
    }

    @Override
    public void bindModel(GoodsItemBean itemBean) {
      ImageUtils.loadImage(mContext, itemBean.getGoods_cover(), ivImg);
      tvName.setText(itemBean.getGoods_name());
      tvPrice.setText(mContext.getString(R.string.format_price_per_day,
          StringFormat.money(null, itemBean.getPrice())));
    }

    @Override
    protected void bindView() {
      // These fields are read by bindModel, so they must be bound before any item is shown.
      ivImg = (ImageView) findViewById(R.id.iv_img);
      tvName = (TextView) findViewById(R.id.tv_name);
      tvPrice = (TextView) findViewById(R.id.tv_price);
    }
  }
}
