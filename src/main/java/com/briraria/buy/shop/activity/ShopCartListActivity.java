/*
 * Shows the shopping cart by hosting a ShopCartListFragment and driving a bottom bar from it: a
 * buy bar with a select-all box, total and balance button, and an edit-mode delete bar with its
 * own select-all box and delete button. createDataView creates the fragment that every other
 * method delegates to, so it must run first. Fragment callbacks refresh the count label, money
 * total and select-all box, while updateView shows or hides the bar and an edit button that
 * switches between buy and delete mode.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.shop.adapter.ShopCartListAdapter;
import com.briraria.buy.shop.fragment.ShopCartListFragment;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.briraria.buy.shop.utils.DecimalUtil;
import com.obbemex.shop.repository.data.AddressBean;

import java.util.List;

public class ShopCartListActivity extends BaseActivity {

    @Bind(R.id.rl_buy_bottom)      RelativeLayout mRlBottomBuy;
    @Bind(R.id.rl_bottom_container) ViewGroup     bottomContainer;
    @Bind(R.id.rl_delete_bottom)   RelativeLayout mRlBottomDelete;
    @Bind(R.id.checkbox_all_buy)   CheckBox       mCbAllBuy;
    @Bind(R.id.tv_all_money)       TextView       mTvAllMoney;
    @Bind(R.id.tv_carriage)        TextView       mTvCarriage;  //运费
    @Bind(R.id.btn_balance)        Button         mBtnBalance;
    @Bind(R.id.checkbox_all_delete) CheckBox      mCbAllDelete;
    @Bind(R.id.btn_delete)         Button         mBtnDelete;
    /**
     * True while the delete bar is showing; flipped only by the toolbar edit button and pushed to
     * the fragment each time.
     */
    private boolean isEdit = false;

    private ShopCartListFragment mFragment;

    private AddressBean maddressBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShopCartListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getCustomToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        setTitle(getResources().getString(R.string.shop_shopcart_title));
        enableBackButton();
        // Relies on createDataView having already assigned mFragment; otherwise this call throws a
        // NullPointerException.
        mFragment.setOnCheckAllListener(new ShopCartListAdapter.OnCheckeChangedListener() {
            @Override
            public void checkedChange() {
                String count;
                // Counts above 99 are capped: a total of 120 shows "99+", a total of 42 shows
                // "42".
                if (mFragment.getCartTotalNum() > 99) {
                    count = String.valueOf("99+");
                } else {
                    count = String.valueOf(mFragment.getCartTotalNum());
                }
                String s = String.format(getResources().getString(R.string.shop_count_goods).trim(), count).trim();
                mBtnBalance.setText(s);
                getTransFee();
                //设置全选按钮是否打开
                boolean checked = true;
                // The box is checked only when no non-null item is unchecked, so a null or empty
                // list leaves it checked.
                List<ShopCartDetail> data = mFragment.getData();
                if (data!=null) {
                    for (int i = 0; i < data.size(); i++) {
                        ShopCartDetail shopCartDetail = data.get(i);
                        if (shopCartDetail!=null && !shopCartDetail.isChecked()) {
                            checked = false;
                        }
                    }
                }
                // Setting the box fires checkBuy with the same value, which finds the items
                // already agree and does nothing, so this sync never re-checks or unchecks items.
                if (checked != mCbAllBuy.isChecked()) {
                    mCbAllBuy.setChecked(checked);
                }
            }
        });
        mFragment.setOnGoodsNumChangedListener(new ShopCartListAdapter.OnGoodsNumChangedListener() {
            @Override
            public void add(int position, int num) {
                mBtnBalance.setText(String.format(getString(R.string.shop_count_goods),
                    mFragment.getCartTotalNum() > 99 ? "99+" : ("" + mFragment.getCartTotalNum())));
                getTransFee();
            }

            @Override
            public void delete(int position, int num) {
                mBtnBalance.setText(String.format(getString(R.string.shop_count_goods),
                    mFragment.getCartTotalNum() > 99 ? "99+" : ("" + mFragment.getCartTotalNum())));
                getTransFee();
            }
        });
        mBtnBalance.setText(String.format(getString(R.string.shop_count_goods),
            mFragment.getCartTotalNum() > 99 ? "99+" : ("" + mFragment.getCartTotalNum())));
        // Stays at zero until a callback or onResume calls getTransFee.
        mTvAllMoney.setText("¥0");
    }

    @OnClick(R.id.btn_delete)
    void deleteAll() {
        // With select-all checked and every item still checked the whole cart is cleared.
        // Otherwise only the checked items are removed.
        boolean allChecked = true;
        List<ShopCartDetail> data = mFragment.getData();
        if (data != null) {
            for (ShopCartDetail shopCartDetail : data) {
                if (shopCartDetail != null && !shopCartDetail.isChecked()) {
                    allChecked = false;
                }
            }
        }
        if (mCbAllDelete.isChecked() && allChecked) {
            mFragment.deleteAll();
        } else {
            mFragment.deleteSelecedList();
        }
    }

    @OnClick(R.id.btn_balance)
    void balance() {
        mFragment.balance();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // commit() is asynchronous, so the fragment may not be attached on return, but mFragment
        // already holds the reference used elsewhere.
        View view = inflater.inflate(R.layout.activity_shop_cartlist, null);
        mFragment = new ShopCartListFragment(this);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, mFragment)
            .commit();
        return view;
    }

    @OnCheckedChanged(R.id.checkbox_all_buy)
    void checkBuy(boolean checked) {
        // Acts only when the box disagrees with the items. Example: the user checks the box while
        // one item is unchecked, so bigchecked is false, checked is true and setCheckedAll runs;
        // when checkedChange unchecks the box after one item was unchecked, both are false and the
        // other items keep their state.
        boolean bigchecked = true;
        List<ShopCartDetail> data = mFragment.getData();
        if (data!=null) {
            for (int i = 0; i < data.size(); i++) {
                ShopCartDetail shopCartDetail = data.get(i);
                if (shopCartDetail!=null && !shopCartDetail.isChecked()) {
                    bigchecked = false;
                }
            }
        }
        if (bigchecked != checked) {
            if (checked) {
                mFragment.setCheckedAll();
            } else {
                mFragment.setUncheckedAll();
            }
        }
    }

    /**
     * Unlike checkBuy, this applies the state to every item without comparing it against the items
     * first.
     */
    @OnCheckedChanged(R.id.checkbox_all_delete)
    void checkDelete(boolean checked) {


        if (checked) {
            mFragment.setCheckedAll();
        } else {
            mFragment.setUncheckedAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches end in getTransFee, so the total is recomputed whenever the screen
        // resumes.
        if (maddressBean == null) {
            getDefaultAddress();
        } else {
            getTransFee();
        }
    }

    private void getDefaultAddress() {
        getTransFee();
    }

    Button btnEdit = null;

    /**
     * An empty cart clears the toolbar's right buttons and hides the bar; otherwise the bar is
     * shown and an edit button is added, kept in btnEdit so the click handler can relabel it.
     */
    public void updateView(boolean isEmpty) {
        if (isEmpty) {
            getCustomToolbar().clearRight();
            bottomContainer.setVisibility(View.GONE);
            btnEdit = null;
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            btnEdit = getCustomToolbar().addRightButton(getResources().getString(R.string.shop_edit),
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clearing both boxes can, through checkBuy and checkDelete, uncheck every
                        // item, for example when all items were checked.
                        mCbAllBuy.setChecked(false);
                        mCbAllDelete.setChecked(false);

                        // The branch reads the old mode: leaving edit mode restores the buy bar
                        // and edit label, entering it shows the delete bar and done label.
                        if (isEdit) {
                            btnEdit.setText(getString(R.string.shop_edit));
                            mRlBottomDelete.setVisibility(View.GONE);
                            mRlBottomBuy.setVisibility(View.VISIBLE);
                        } else {
                            btnEdit.setText(getString(R.string.shop_done));
                            mRlBottomDelete.setVisibility(View.VISIBLE);
                            mRlBottomBuy.setVisibility(View.GONE);
                        }
                        isEdit = !isEdit;
                        mFragment.setIsEditStatus(isEdit);
                        mBtnBalance.setText(String.format(getString(R.string.shop_count_goods),
                            mFragment.getCartTotalNum() > 99 ? "99+" : ("" + mFragment.getCartTotalNum())));
                    }
                });
        }

    }

    /**
     * Shows the fragment's selected total with two decimals via DecimalUtil.twoDecimal, prefixed
     * with ¥; mTvCarriage is not touched here.
     */
    public void getTransFee() {
        mTvAllMoney.setText("¥" + DecimalUtil.twoDecimal(mFragment.getCartSelectedTotalMoney()));
    }

}
