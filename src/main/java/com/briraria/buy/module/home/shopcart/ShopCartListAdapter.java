/*
 * Shows the shopping cart as a vertical list of ShopCartDetail rows and keeps the cart's selection
 * and edit state inside those same row objects. Each ShopCartHolder draws one item. It forwards
 * check taps, count changes and row clicks through OnShopCartAction along with the row's current
 * position. The holder never changes the model itself, so the listener has to update the model and
 * refresh the list. The adapter's totals and selection methods then read the checked flags back
 * from getList(), so they reflect whatever the listener last set. notifyEditChanged switches every
 * row between buy mode and edit mode and clears all checks.
 */
package com.briraria.buy.module.home.shopcart;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.NumberCounter;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopCartListAdapter extends SimpleCellListAdapter<ShopCartListAdapter.ShopCartHolder, ShopCartDetail> {

    private OnShopCartAction onShopCartAction;
    /**
     * Current mode; setAllSelected reads it to decide whether rows that can't be bought may still
     * be checked.
     */
    private boolean isEdit;

    /**
     * Callbacks raised by the rows; each position is the adapter position read at the moment of
     * the tap.
     */
    interface OnShopCartAction {

        void onItemChecked(int position, boolean checked);

        void onNumberChange(int position, int number);

        void onCartItemClick(int position);

    }

    public void setOnShopCartAction(OnShopCartAction onShopCartAction) {
        this.onShopCartAction = onShopCartAction;
    }

    public ShopCartListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        // Turns on load-more in the base adapter, and registers the empty-cart page as a status
        // view.
        openLoadMore();

        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setText(R.string.empty_page_shop_cart);
                setIcon(R.drawable.ic_empty_no_form);
            }
        });

    }

    @Override
    public ShopCartHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new ShopCartHolder(layoutInflater, viewGroup);
    }


    /**
     * Puts every row into or out of edit mode and unchecks all of them, so a selection made in one
     * mode never carries into the other. Totals drop to zero until rows are checked again.
     */
    public void notifyEditChanged(boolean isEdit) {
        this.isEdit = isEdit;
        List<ShopCartDetail> shopCartDetailList = getList();
        for (ShopCartDetail shopCartDetail : shopCartDetailList) {
            shopCartDetail.setEdit(isEdit);
            shopCartDetail.setChecked(false);
        }
        notifyItemChanged();
    }

    /**
     * Sums number times price over checked rows, using BigDecimal built from the text form of each
     * value. Example: rows 3 x 19.9 and 2 x 5.5 give 59.7 + 0.00 = "59.70", then 11.0 + 59.70 =
     * "70.70". With no checked rows, or an empty list, "0.00" is returned.
     */
    public String calcTotalPrice() {
        String total = "0.00";
        List<ShopCartDetail> shopCartDetailList = getList();
        for (ShopCartDetail shopCartDetail : shopCartDetailList) {
            if (shopCartDetail.isChecked()) {
                total = new BigDecimal(String.valueOf(shopCartDetail.getNumber()))
                        .multiply(new BigDecimal(String.valueOf(shopCartDetail.getPrice()))).add(new BigDecimal(total)).toString();
            }
        }
        return total;
    }

    /**
     * Counts units, not rows: two checked rows with counts 3 and 2 give 5.
     */
    public int calcTotalNumber() {
        int totalNumber = 0;
        List<ShopCartDetail> shopCartDetailList = getList();
        for (ShopCartDetail shopCartDetail : shopCartDetailList) {
            if (shopCartDetail.isChecked()) {
                totalNumber += shopCartDetail.getNumber();
            }
        }
        return totalNumber;
    }

    /**
     * Returns a new list in display order; adding to or removing from it doesn't touch the
     * adapter's list, though the elements are the same objects.
     */
    public List<ShopCartDetail> getSelectedList() {
        List<ShopCartDetail> selectedList = new ArrayList<>();
        List<ShopCartDetail> shopCartDetailList = getList();
        for (ShopCartDetail shopCartDetail : shopCartDetailList) {
            if (shopCartDetail.isChecked()) {
                selectedList.add(shopCartDetail);
            }
        }
        return selectedList;
    }

    /**
     * In edit mode every row takes the new state; otherwise only rows where allowBuy() is true do,
     * and the rest keep whatever check they had.
     */
    public void setAllSelected(boolean isSelected) {
        List<ShopCartDetail> shopCartDetailList = getList();
        for (ShopCartDetail shopCartDetail : shopCartDetailList) {
            if (isEdit) {
                shopCartDetail.setChecked(isSelected);
            } else {
                if (shopCartDetail.allowBuy()) {
                    shopCartDetail.setChecked(isSelected);
                }
            }
        }
        notifyItemChanged();
    }

    /**
     * Only passes the list to the base class; edit and checked flags are taken as they are on the
     * given objects.
     */
    @Override
    public void updateSource(List<ShopCartDetail> source) {
        super.updateSource(source);
    }

    @Override
    public void onBindViewHolder(ShopCartHolder shopCartHolder, int i) {
        // The holder class is static and has no link to the adapter, so the current listener is
        // handed over on every bind; a recycled holder then always reports to the latest one.
        shopCartHolder.onShopCartAction = onShopCartAction;
        shopCartHolder.bindModel(getItem(i));
    }

    /**
     * Draws one cart row and reports user actions; it never writes to the model.
     */
    static class ShopCartHolder extends ViewHolderModel<ShopCartDetail> {

        private ImageView ivGoodsCheck;
        private ImageView ivGoodsPic;
        private TextView tvGoodsName;
        private TextView tvGoodsSpec;
        private TextView tvPrice;
        private TextView tvGoodsStatusText;
        private NumberCounter numberCounter;
        private OnShopCartAction onShopCartAction;

        private Context mContext;

        public ShopCartHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.list_item_shop_cart, viewGroup, false));
            mContext = layoutInflater.getContext();
            // The views are used right after super, so they are bound by then; the counter can't
            // go below one.
            numberCounter.setMinNumber(1);
            numberCounter.setOnNumberChangeListener(new NumberCounter.OnNumberChangeListener() {
                @Override
                public void onNumberChange(int number, boolean isActive) {
                    if (onShopCartAction != null) {
                        // Position is read when the event fires rather than at bind time, so it
                        // matches the row's place even after rows move.
                        onShopCartAction.onNumberChange(getCellAdapterPosition(), number);
                    }
                }
            });

            ivGoodsCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onShopCartAction != null) {
                        // Sends the opposite of what is shown; the icon only changes once the
                        // model is updated and the row is bound again.
                        onShopCartAction.onItemChecked(getCellAdapterPosition(), !view.isSelected());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onShopCartAction != null) {
                        onShopCartAction.onCartItemClick(getCellAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindModel(ShopCartDetail model) {
            Glide.with(mContext)
                    .load(model.getGoods_images())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsPic);

            tvGoodsName.setText(model.getGoods_name());
            tvGoodsSpec.setText(model.getGoods_attr());
            tvPrice.setText(StringFormat.chinaMoney(String.valueOf(model.getPrice())));

            ivGoodsCheck.setSelected(model.isChecked());
            numberCounter.setCurrentNumber(model.getNumber());

            // Off-shelf is tested first, so an item that is both off the shelf and out of stock
            // shows the off-shelf text. Only a stock of exactly 0 counts as sold out.
            if (!ServerField.booleanValue(model.getState())) {
                tvGoodsStatusText.setText(R.string.pull_off_shelves);
                tvGoodsStatusText.setVisibility(View.VISIBLE);
                setCheckEnable(false);
                numberCounter.setEnabled(false);
            } else if (model.getStock() == 0) {
                tvGoodsStatusText.setText(R.string.sell_out);
                tvGoodsStatusText.setVisibility(View.VISIBLE);
                setCheckEnable(false);
                numberCounter.setEnabled(false);
            } else {
                tvGoodsStatusText.setVisibility(View.GONE);
                setCheckEnable(true);
                numberCounter.setEnabled(true);
            }
            // Edit mode overrides the checks above: even unavailable rows can be checked, but no
            // row's count can change.
            if (model.isEdit()) {
                setCheckEnable(true);
                numberCounter.setEnabled(false);
            }
        }

        /**
         * Clearing both enabled and clickable keeps the check listener from firing on rows that
         * are turned off.
         */
        private void setCheckEnable(boolean isEnable) {
            ivGoodsCheck.setEnabled(isEnable);
            ivGoodsCheck.setClickable(isEnable);
        }


        @Override
        protected void bindView() {
            // Every id must exist in list_item_shop_cart, or the constructor's calls on these
            // views fail.
            ivGoodsCheck = (ImageView) findViewById(R.id.iv_goods_check);
            ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
            tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
            tvGoodsSpec = (TextView) findViewById(R.id.tv_goods_spec);
            tvGoodsStatusText = (TextView) findViewById(R.id.tv_goods_status_text);
            tvPrice = (TextView) findViewById(R.id.tv_goods_price);
            numberCounter = (NumberCounter) findViewById(R.id.mNumberCounter);
        }
    }
}
