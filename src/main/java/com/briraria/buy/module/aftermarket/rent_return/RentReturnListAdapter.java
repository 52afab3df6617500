/*
 * Binds rent return orders to list rows. Each row shows the order number, a status text, the first
 * goods entry with its picture, name, properties and unit price, an optional refusal reason and a
 * combined total line. The constructor sets up a vertical linear layout, spaced dividers,
 * load-more and an empty-page view, so the activity only attaches listeners and feeds data.
 * ItemHolder looks up its views once, so binding only sets values.
 */
package com.briraria.buy.module.aftermarket.rent_return;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.domain.type.StatusFactory;
import com.obbemex.shop.repository.data.RentReturnListBean;
import com.briraria.buy.R;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import org.dalmemex.view.recyclerview.CellHolder;
import org.utils.base.StringConvert;
import org.utils.base.collection.Lists;

class RentReturnListAdapter extends
        SimpleCellListAdapter<RentReturnListAdapter.ItemHolder, RentReturnListBean.ItemBean> {
    /**
     * Kept for string resources and Glide loads during binding.
     */
    private Context context;

    RentReturnListAdapter(Context context) {
        super(context);
        this.context = context;
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        // Turns on the base class's load-more behaviour, which the activity's OnLoadMoreListener
        // relies on.
        openLoadMore();
        // Status view for an empty list; its icon and text are set once it is created.
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                setText(R.string.empty_page_no_rent_return_order);
            }
        });
    }


    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.list_item_rent_return, parent, false));
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        RentReturnListBean.ItemBean rentReturn = getItem(position);
        holder.orderNoTextView.setText(context.getString(R.string.format_order_no_colon, rentReturn.getOrder_no()));
        // StatusFactory turns the raw return status into the label text.
        holder.statusTextView.setText(StatusFactory.getRentReturnText(context, rentReturn.getReturn_status()));

        // Only the first goods entry is shown; when Lists.size reports zero, the four goods fields
        // are not set at all.
        RentReturnListBean.ItemBean.GoodsListBean goodsListBean = null;
        if (Lists.size(rentReturn.getGoods_list()) != 0) {
            goodsListBean = rentReturn.getGoods_list().get(0);
        }
        if (goodsListBean != null) {
            Glide.with(context).load(goodsListBean.getGoods_pic()).into(holder.goodsIcon);
            holder.goodsNameTextView.setText(goodsListBean.getGoods_name());
            holder.goodsAttributeTextView.setText(goodsListBean.getGoods_propertys());
            // The unit price is converted with StringConvert.chinaMoneyText and then placed into
            // the format_day resource.
            holder.goodsPriceTextView.setText(context.getString(R.string.format_day, StringConvert.chinaMoneyText(goodsListBean.getUnivalent())));
        }
        // Visibility is set in both branches because holders are reused, so a row without a
        // refusal remark must hide a reason shown for an earlier row; TextUtils.isEmpty treats
        // null as empty.
        if (TextUtils.isEmpty(rentReturn.getRefuse_remark())) {
            holder.reasonTextView.setVisibility(View.GONE);
        } else {
            holder.reasonTextView.setVisibility(View.VISIBLE);
            holder.reasonTextView.setText(context.getString(R.string.refuse_reason_colon, rentReturn.getRefuse_remark()));
        }

        holder.setTotalPriceText(rentReturn.getTotal_price(), rentReturn.getDeposit(), rentReturn.getTrans_fee());
    }


    static class ItemHolder extends CellHolder {

        private TextView orderNoTextView;

        private TextView statusTextView;

        private ImageView goodsIcon;

        private TextView goodsNameTextView;

        private TextView goodsAttributeTextView;

        private TextView goodsPriceTextView;

        private TextView totalTextView;

        private TextView reasonTextView;

        /**
         * Fills the format's three placeholders in argument order, so a call with 10, 5, 2 puts
         * total 10, deposit 5 and fee 2 into one line. Values are inserted as given, with no
         * number formatting.
         */
        private void setTotalPriceText(String totalPrice, String deposit, String transFee) {
            totalTextView.setText(String.format("合计:￥%s(押金:￥%s,运费:￥%s)", totalPrice, deposit, transFee));
        }

        public ItemHolder(View itemView) {
            super(itemView);
            orderNoTextView = itemView.findViewById(R.id.orderNoTextView);
            statusTextView = itemView.findViewById(R.id.statusTextView);
            goodsIcon = itemView.findViewById(R.id.goodsIcon);
            goodsNameTextView = itemView.findViewById(R.id.goodsNameTextView);
            goodsAttributeTextView = itemView.findViewById(R.id.goodsAttributeTextView);
            goodsPriceTextView = itemView.findViewById(R.id.goodsPriceTextView);
            totalTextView = itemView.findViewById(R.id.totalTextView);
            reasonTextView = itemView.findViewById(R.id.reasonTextView);
        }
    }

}
