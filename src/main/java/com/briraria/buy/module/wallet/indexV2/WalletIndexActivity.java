/*
 * Shows the wallet screen: a balance line, a two-column grid of four held or earned amounts, and a
 * one-entry menu that opens withdrawal records. The activity draws under a transparent status bar
 * and pads its container to match. It builds both lists in onViewCreated and shows "-" in the
 * balance and grid until the presenter calls setWithdrawPriceText and setPrice. Both callbacks run
 * every amount through StringConvert.moneyNumberText before display. The grid adapter is kept in a
 * field because setPrice feeds it later; the back button finishes the activity and the withdraw
 * action opens the withdrawal route.
 */
package com.briraria.buy.module.wallet.indexV2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obbemex.shop.uicore.UIDesign;
import com.obbemex.shop.uicore.menu.MenuArrowViewBean;
import com.obbemex.shop.uicore.menu.MenuLayoutAdapter;
import com.obbemex.shop.uicore.menu.OnMenuItemClickListener;
import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.presentation.ViewActivity;
import org.dalmemex.widget.GridLayoutManager;
import org.dalmemex.widget.ItemDecoration;
import org.dalmemex.widget.LinearLayoutManager;
import org.dalmemex.widget.ViewManageLayout;
import org.utils.base.StringConvert;
import org.utils.base.view.Dimens;
import org.utils.base.view.StatusBar;

public class WalletIndexActivity extends ViewActivity<WalletIndexContract.Presenter> implements WalletIndexContract.View {
    private TextView tvBalance;
    private ViewManageLayout priceViewGroup;
    private ViewManageLayout menuViewGroup;
    /**
     * Created in onViewCreated, and setPrice writes through it, so the grid can only update after
     * that method has run.
     */
    private PriceItemAdapter priceItemAdapter;

    @NonNull
    @Override
    protected WalletIndexContract.Presenter onCreatePresenter() {
        return new WalletIndexPresenter();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        // On KitKat and later the content is laid out behind the status bar, and on Lollipop and
        // later the bar itself is made transparent. onViewCreated makes up for this by padding the
        // container by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
            }
        }
        setContentView(R.layout.activity_wallet_index);
        this.tvBalance = findViewById(R.id.tv_balance);
        this.priceViewGroup = findViewById(R.id.group_price);
        this.menuViewGroup = findViewById(R.id.group_menu);
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        View contentView = findViewById(R.id.container);
        // Pushes the container's content below the status bar, since onCreateView lets it extend
        // underneath.
        contentView.setPadding(contentView.getPaddingLeft(),
                contentView.getPaddingTop() + StatusBar.getStatusBarHeight(this),
                contentView.getPaddingRight(),
                contentView.getPaddingBottom());
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The height grows by the same amount so the area below the inset keeps its size: a 200px
        // container with a 24px status bar becomes 224px with 24px of extra top padding.
        params.height += StatusBar.getStatusBarHeight(this);
        contentView.setLayoutParams(params);
        MenuLayoutAdapter menuAdapter = new MenuLayoutAdapter();
        List<MenuArrowViewBean> menus = new ArrayList<>();
        // The menu holds one entry, so position 0 in the click listener below is this
        // withdrawal-record item; adding entries means extending that index check.
        menus.add(new MenuArrowViewBean(getString(R.string.withdraw_record)));
        menuAdapter.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                if (position == 0) {
                    //提现记录
                    Flight.with(WalletIndexActivity.this)
                            .path("/wallet/withdraw/record")
                            .out();
                }
            }
        });
        menuViewGroup.setLayoutManager(new LinearLayoutManager());
        menuViewGroup.setAdapter(menuAdapter);
        menuViewGroup.setItemDecoration(new MenuItemDecoration(this));
        menuAdapter.updateList(menus);

        priceItemAdapter = new PriceItemAdapter();
        priceViewGroup.setAdapter(priceItemAdapter);
        priceViewGroup.setItemDecoration(new PriceItemDecoration(this));
        // Two columns for the adapter's four fixed cells, with PriceItemDecoration drawing the
        // dividing lines between them.
        priceViewGroup.setLayoutManager(new GridLayoutManager(2));

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.action_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提现
                Flight.with(WalletIndexActivity.this)
                        .path("/wallet/withdraw")
                        .out();
            }
        });
        // Placeholder until the presenter's first successful fetch; a failed fetch leaves it in
        // place.
        tvBalance.setText("-");
    }

    @Override
    public void setWithdrawPriceText(String text) {

        tvBalance.setText(StringConvert.moneyNumberText(text));
    }

    @Override
    public void setPrice(String freezeBuyBack, String freezeDeposit, String inviteMoney, String freezeBonus) {
        // Argument order must match PriceItemAdapter.update, whose slots 0 to 3 are paired with
        // the labels chosen in onBindViewHolder.
        priceItemAdapter.update(
                StringConvert.moneyNumberText(freezeBuyBack),
                StringConvert.moneyNumberText(freezeDeposit),
                StringConvert.moneyNumberText(inviteMoney),
                StringConvert.moneyNumberText(freezeBonus)
        );
    }


    /**
     * Draws the dividers of the four-cell price grid over its children: one line across the middle
     * height and one down the middle width. For a 600x400px group the lines sit at y=200 and
     * x=300.
     */
    private static class PriceItemDecoration extends ItemDecoration {

        private Paint mPaint;
        /**
         * Kept so Dimens.px can convert the 1dp line offset to pixels at draw time.
         */
        private Context context;

        PriceItemDecoration(Context context) {
            this.context = context;
            mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(context, R.color.divider_default));
        }

        @Override
        public void onDrawOver(Canvas c, ViewManageLayout parent) {
            super.onDrawOver(c, parent);
            c.drawLine(0, parent.getMeasuredHeight() / 2, parent.getMeasuredWidth(), parent.getMeasuredHeight() / 2 + Dimens.px(context, 1), mPaint);
            c.drawLine(parent.getMeasuredWidth() / 2, 0, parent.getMeasuredWidth() / 2 + Dimens.px(context, 1), parent.getMeasuredHeight(), mPaint);
        }
    }

    private static class PriceItemAdapter extends ViewManageLayout.Adapter<PriceItemAdapter.PriceHolder> {
        /**
         * Display strings for the four cells, indexed by adapter position, and they show "-" until
         * update is first called. Its length must equal getItemCount, because onBindViewHolder
         * indexes it directly by position.
         */
        private String[] price = new String[]{"-", "-", "-", "-"};

        @Override
        public PriceHolder onCreateHolder(ViewGroup parent, int viewType) {

            return new PriceHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallet_index_price, parent, false));
        }

        /**
         * Replaces all four texts and refreshes every cell. The slot order is buy-back freeze,
         * deposit freeze, invite money, bonus freeze, matching the labels in onBindViewHolder.
         */
        private void update(String freezeBuyBackText, String freezeDepositText, String inviteText, String freezeBonusText) {
            this.price[0] = freezeBuyBackText;
            this.price[1] = freezeDepositText;
            this.price[2] = inviteText;
            this.price[3] = freezeBonusText;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(PriceHolder viewHolder, int position) {
            // Position picks the label resource, and the value comes from the same slot of price.
            // For example, position 2 shows R.string.total_invite_register_bonus beside price[2],
            // the invite amount.
            if (position == 0) {
                viewHolder.tvPriceDescription.setText(R.string.cold_back_buy_money);

            } else if (position == 1) {
                viewHolder.tvPriceDescription.setText(R.string.cold_deposit_money);
            } else if (position == 2) {
                viewHolder.tvPriceDescription.setText(R.string.total_invite_register_bonus);
            } else if (position == 3) {
                viewHolder.tvPriceDescription.setText(R.string.cold_invite_maid);
            }
            viewHolder.tvPrice.setText(price[position]);
        }

        @Override
        public int getItemCount() {
            // Fixed at the length of price; a larger count would make onBindViewHolder read past
            // the array.
            return 4;
        }

        static class PriceHolder extends ViewManageLayout.ViewHolder {
            private TextView tvPriceDescription;
            private TextView tvPrice;

            public PriceHolder(View itemView) {
                super(itemView);
                tvPriceDescription = itemView.findViewById(R.id.tv_price_description);
                tvPrice = itemView.findViewById(R.id.tv_price);
            }
        }

    }

    /**
     * Draws a divider under every visible menu child, from the spacing_primary inset on the left
     * to the child's right edge, with its height taken from UIDesign.getDividerHeight.
     */
    private static class MenuItemDecoration extends ItemDecoration {

        private Paint mPaint;
        private Context context;

        MenuItemDecoration(Context context) {
            this.context = context;
            mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(context, R.color.divider_default));

        }

        @Override
        public void onDrawOver(Canvas c, ViewManageLayout parent) {
            super.onDrawOver(c, parent);
            // Each rectangle starts at its child's bottom: a child whose bottom is at 120px gets a
            // divider from 120px down to 120px plus the divider height.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                c.drawRect(
                        context.getResources().getDimension(R.dimen.spacing_primary),
                        child.getBottom(),
                        child.getRight(),
                        child.getBottom() + UIDesign.getDividerHeight(context),
                        mPaint);
            }

        }
    }


}
