/*
 * Shows the cart's goods in a RecyclerView and keeps each item's checked flag and quantity in sync
 * with its row. onBindHolder fills a recycled holder from the item at that position. It then
 * attaches listeners that write back to that same item object: the checkbox sets the checked flag,
 * and the plus/minus control sends the new quantity through ShopService. Bulk methods set or clear
 * every flag and then force a rebind. The getters sum or collect only checked items, so the page's
 * totals follow the flags. Two optional listeners pass changes back to the page: one fires
 * whenever a checked flag changes, the other after a successful quantity change.
 */
package com.briraria.buy.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.shop.common.ShopConstant;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.briraria.buy.shop.service.ShopService;
import com.briraria.buy.shop.view.PlusMinusView;

import java.util.ArrayList;

/**
 * 购物车商品列表
 */

public class ShopCartListAdapter extends RecyclerViewBaseAdapter<ShopCartDetail> {
    /**
     * Kept for inflating, image loading, toasts and service calls, all of which run on the main
     * thread.
     */
    private Context con;
    private ShopCartListAdapter.OnCheckeChangedListener onCheckAllListener;
    /**
     * Written by setCheckedAll and setUnCheckedAll; no shown method reads it.
     */
    private boolean mAllCheheckStatus;

    public ShopCartListAdapter(Context context) {
        super(context);
        con = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout. The holder's constructor binds its child views
        // straight away.
        View inflate = LayoutInflater.from(con).inflate(R.layout.shop_item_cart_detail, null);
        return new ShopCartListAdapter.CartDetailItemHolder(inflate);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        CartDetailItemHolder itemHolder = (CartDetailItemHolder) holder;
        // Null entries are skipped, so no view in that row is updated for them.
        final ShopCartDetail shopCartDetail = getData().get(position);
        if (shopCartDetail != null) {

            Glide.with(con).load(shopCartDetail.getGoods_images()).into(itemHolder.imgGoodsCover);
            itemHolder.plusMinusView.setNum(shopCartDetail.getNumber());
            itemHolder.tvGoodsAttr.setText(shopCartDetail.getGoods_attr());
            // The price is shown after the currency sign, e.g. a price of 12.5 shows as "¥12.5".
            itemHolder.tvPrice.setText(ShopConstant.RMB + shopCartDetail.getPrice());
            itemHolder.tvGoodsName.setText(shopCartDetail.getGoods_name());
            // Holders are recycled, so the box may still show the last item's state; it is only
            // set when it differs from this item's flag, and the page is then told.
            itemHolder.checkBox.setOnCheckedChangeListener(null);
            // For example, a row that last showed a checked item and now shows an unchecked one is
            // unchecked here. The page hears one checkedChange, through this branch only, because
            // the box listener is null at this point.
            if (itemHolder.checkBox.isChecked() != shopCartDetail.isChecked()) {
                itemHolder.checkBox.setChecked(shopCartDetail.isChecked());
                if (onCheckAllListener != null) {
                    onCheckAllListener.checkedChange();
                }
            }


            // The listener is replaced on every bind, so it always writes to the item now shown.
            // It is attached after the box is synced above, so that sync does not mark another
            // item.
            itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    shopCartDetail.setChecked(b);
                    if (onCheckAllListener != null) {
                        onCheckAllListener.checkedChange();
                    }
                }
            });

            // Replaced on every bind, like the checkbox listener, so a quantity change always
            // updates the item now shown.
            itemHolder.plusMinusView.setOnNumChange(new PlusMinusView.OnPlusMinusListener() {
                @Override
                public void onPlusMinus(final int plusNum, final int minusNum) {

                    int currentNum = shopCartDetail.getNumber();
                    // The step is applied to the item's stored number, not the view's. Number 3
                    // with plusNum 1 and minusNum 0 becomes 4.
                    currentNum = currentNum + plusNum - minusNum;
                    final int finalCurrentNum = currentNum;
                    // The item is updated before the request returns, so totals reflect the new
                    // number at once and are rolled back only on failure.
                    shopCartDetail.setNumber(finalCurrentNum);

                    // The id is parsed as an int, so a non-numeric id throws NumberFormatException
                    // before any request is sent.
                    ShopService.getInstance().changeCartNumber(con, Integer.parseInt(shopCartDetail.getId()), finalCurrentNum, new DataRequestListener<String>(String.class) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            EasyToast.showToast(con, con.getString(R.string.shop_cart_edit_succ));
                            if (onGoodsNumChangedListener != null) {
                                // The total counts only checked items, so changing an unchecked
                                // item leaves it unchanged. The step passed on is plusNum when it
                                // is positive, otherwise minusNum.
                                int total = getCartTotalNum();
                                if (plusNum > 0)
                                    onGoodsNumChangedListener.add(plusNum, total);
                                else
                                    onGoodsNumChangedListener.add(minusNum, total);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int errorNo, String strMsg) {
                            super.onFailure(error, errorNo, strMsg);
                            EasyToast.showToast(con, con.getString(R.string.shop_cart_edit_failure));
                            // 修改失败，恢复原来的数量
                            shopCartDetail.setNumber(finalCurrentNum - plusNum + minusNum);
                        }

                        @Override
                        public void enableProgress(boolean enable) {
                            super.enableProgress(enable);
                            if (enable) {
                                // When asked to show progress, it calls this method again with
                                // false, so super gets true and then false. The nested call does
                                // not recurse again.
                                enableProgress(false);
                            }
                        }
                    });
                }
            });

        }
    }


    /**
     * Marks every item and rebinds. During rebind, each visible row whose box differs from its
     * item fires checkedChange once.
     */
    public void setCheckedAll() {
        if (getData() != null) {
            for (ShopCartDetail cartDetail : getData()) {
                cartDetail.setChecked(true);
            }
        }
        mAllCheheckStatus = true;
        notifyDataSetChanged();
    }


    public void setUnCheckedAll() {
        if (getData() != null) {
            for (ShopCartDetail cartDetail : getData()) {
                cartDetail.setChecked(false);
            }
        }
        mAllCheheckStatus = false;
        notifyDataSetChanged();
    }


    public interface OnCheckeChangedListener {
        /**
         * Called for each change to an item's checked flag made through a row: by the user, or by
         * a rebind that flips the box.
         */
        void checkedChange();

    }

    public interface OnGoodsNumChangedListener {
        /**
         * num is the step size and total is the sum of checked quantities after the change.
         */
        void add(int num, int total);
        void delete(int num, int total);
    }

    /**
     * 获取选中的商品
     *
     * @return
     */
    public ArrayList<ShopCartDetail> getCheckedList() {
        // Always returns a new list, which is empty when there is no data or nothing is checked.
        ArrayList<ShopCartDetail> tempList = new ArrayList<>();
        if (getData() != null) {
            for (ShopCartDetail cartDetail : getData()) {
                if (cartDetail.isChecked()) {
                    tempList.add(cartDetail);
                }
            }
        }
        return tempList;
    }
    /**
     * 获取选中的商品ID
     *
     * @return
     */
    public ArrayList<Integer> getCheckedidList() {
        ArrayList<Integer> tempList = new ArrayList<>();
        if (getData() != null) {
            for (ShopCartDetail cartDetail : getData()) {
                if (cartDetail.isChecked()) {
                    // The string id is parsed, and fails the same way as in the quantity request
                    // when it is not numeric.
                    tempList.add(Integer.valueOf(cartDetail.getId()));
                }
            }
        }
        return tempList;
    }
    public int getCartTotalNum() {
        int totalNum = 0;
        if (getData() != null) {
            for (ShopCartDetail cartDetail : getData()) {
                if (cartDetail.isChecked()) {
                    // Example: checked items with numbers 2 and 3 and one unchecked item with
                    // number 5 give 5.
                    totalNum += cartDetail.getNumber();
                }
            }
        }
        return totalNum;
    }

    public double getCartSelectedTotalMoney() {
        double totalMoney = 0.00;
        if (getData() != null) {
            for (ShopCartDetail cartDetail : getData()) {
                if (cartDetail.isChecked()) {
                    // Example: 2 checked at 9.5 and 1 checked at 3 give 22.0. Unchecked items add
                    // nothing.
                    totalMoney += cartDetail.getNumber() * cartDetail.getPrice();
                }
            }
        }
        return totalMoney;
    }


    public void setOnCheckAllListener(OnCheckeChangedListener onCheckAllListener) {
        this.onCheckAllListener = onCheckAllListener;
    }

    private OnGoodsNumChangedListener onGoodsNumChangedListener;

    public void setOnGoodsNumChangedListener(OnGoodsNumChangedListener onGoodsNumChangedListener) {
        this.onGoodsNumChangedListener = onGoodsNumChangedListener;
    }

    /**
     * Clears every flag but does not rebind or notify; setEditStatus does the rebind after calling
     * it.
     */
    public void rest() {
        if (getData() != null) {
            for (ShopCartDetail cartDetail : getData()) {
                cartDetail.setChecked(false);
            }
        }
    }

    /**
     * 是否进入编辑状态
     */
    private boolean isEditStatus;

    /**
     * With no data, the edit flag stays as it was. Otherwise all checks are cleared before the
     * mode changes.
     */
    public void setEditStatus(boolean isEdit) {
        if (getData() != null) {
            rest();
            isEditStatus = isEdit;
            notifyDataSetChanged();
        }
    }

    public boolean getIsEditStatus() {
        return isEditStatus;
    }

    class CartDetailItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_cover)
        ImageView imgGoodsCover;
        @Bind(R.id.tv_goods_name)
        TextView tvGoodsName;
        @Bind(R.id.tv_goods_attribute)
        TextView tvGoodsAttr;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.plus_minus_view)
        PlusMinusView plusMinusView;
        @Bind(R.id.tv_delete)
        TextView tvDelete;
        @Bind(R.id.checkbox)
        CheckBox checkBox;

        /**
         * Fills the annotated fields from itemView through the generated view binder, which fails
         * if any id is missing.
         */
        public CartDetailItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
