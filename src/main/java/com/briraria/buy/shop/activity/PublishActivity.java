/*
 * Publishing screen where the user marks one of three listing types (sale, rent, exchange) by
 * tapping icons, then picks a category or publishes. createDataView supplies the layout,
 * ButterKnife fills the annotated fields, and onCreate calls initView to give each type icon a
 * toggle listener. Each icon flips only its own flag: switching it on colors its label and icon
 * yellow and shows only its own container, while switching it off restores black text and a gray
 * icon without touching any container's visibility. The publish button opens a PayDialog, and the
 * classify entry opens FilterActivity.
 */
package com.briraria.buy.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.shop.bean.Good;
import com.briraria.buy.shop.view.PayDialog;

/**
 * 发布
 */
public class PublishActivity extends BaseActivity {

    /**
     * 售卖内容
     */
    @Bind(R.id.tv_publish_sale)
    TextView tvSale;

    /**
     * 出租内容
     */
    @Bind(R.id.tv_publish_rent)
    TextView tvRent;

    /**
     * 兑换内容
     */
    @Bind(R.id.tv_publish_change)
    TextView tvChange;

    /**
     * 用户选中的三种类型
     */
    @Bind(R.id.img_sell)
    ImageView mImgSell;
    @Bind(R.id.img_rent)
    ImageView mImgRent;
    @Bind(R.id.img_exchange)
    ImageView mImgExchange;

    /**
     * 每种类型的展示区域
     */
    @Bind(R.id.ll_container_sale)
    LinearLayout containerSale;
    @Bind(R.id.ll_container_rent)
    LinearLayout containerRent;
    @Bind(R.id.ll_container_change)
    LinearLayout containerChange;

    /**
     * 是否选中
     */
    private boolean mIsSell;
    /**
     * Same toggle state for the rent icon; like the other two flags it starts false, so the first
     * tap selects.
     */
    private boolean mIsRent;
    private boolean mIsExchange;

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Passing null as the root means the layout's root attributes are not resolved against a
        // parent here.
        return inflater.inflate(R.layout.shop_activity_publish, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发布");
        enableBackButton();
        // initView dereferences the bound view fields, so it must run after super.onCreate and not
        // before.
        initView();
    }

    private void initView() {
        mImgSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from false, the first tap sets mIsSell true and shows only the sale
                // area. A second tap sets it false and only restyles the text and icon, so
                // containerSale stays visible.
                mIsSell = !mIsSell;
                if (mIsSell) {
                    tvSale.setTextColor(ContextCompat.getColor(PublishActivity.this, R.color.shop_common_yellow));
                    containerSale.setVisibility(View.VISIBLE);
                    // Hiding the other two containers keeps at most one container shown, even
                    // though mIsRent and mIsExchange keep whatever value they had.
                    containerRent.setVisibility(View.GONE);
                    containerChange.setVisibility(View.GONE);
                    mImgSell.setBackgroundResource(R.drawable.shop_shape_circle_yellow);
                } else {
                    tvSale.setTextColor(ContextCompat.getColor(PublishActivity.this, R.color.shop_common_text_black));
                    mImgSell.setBackgroundResource(R.drawable.shop_shape_circle_gray);
                }
            }
        });

        mImgRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rent toggle mirrors the sale one: on shows only containerRent, off restyles
                // just the rent text and icon.
                mIsRent = !mIsRent;
                if (mIsRent) {
                    tvRent.setTextColor(ContextCompat.getColor(PublishActivity.this, R.color.shop_common_yellow));
                    containerSale.setVisibility(View.GONE);
                    containerRent.setVisibility(View.VISIBLE);
                    containerChange.setVisibility(View.GONE);
                    mImgRent.setBackgroundResource(R.drawable.shop_shape_circle_yellow);
                } else {
                    tvRent.setTextColor(ContextCompat.getColor(PublishActivity.this, R.color.shop_common_text_black));
                    mImgRent.setBackgroundResource(R.drawable.shop_shape_circle_gray);
                }
            }
        });

        mImgExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange toggle follows the same pattern. The reversed order of styling and
                // visibility calls doesn't change the result.
                mIsExchange = !mIsExchange;
                if (mIsExchange) {
                    containerSale.setVisibility(View.GONE);
                    containerRent.setVisibility(View.GONE);
                    containerChange.setVisibility(View.VISIBLE);
                    tvChange.setTextColor(ContextCompat.getColor(PublishActivity.this, R.color.shop_common_yellow));
                    mImgExchange.setBackgroundResource(R.drawable.shop_shape_circle_yellow);
                } else {
                    mImgExchange.setBackgroundResource(R.drawable.shop_shape_circle_gray);
                    tvChange.setTextColor(ContextCompat.getColor(PublishActivity.this, R.color.shop_common_text_black));
                }
            }
        });
    }

    /**
     * 选择分类
     */
    @OnClick(R.id.publish_select_classify)
    void selectClassify() {
        // FilterActivity starts with no extras and no result request, so this screen gets nothing
        // back from it.
        Intent i = new Intent(this, FilterActivity.class);
        startActivity(i);
    }

    /**
     * 弹出菜单
     */
    private void initPopWindow() {
        // The layout is inflated with no parent and not attached. The popup then fills the screen
        // and is focusable (last argument true).
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.shop_publish_select_pop, null, false);
        new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * 发布
     */
    @OnClick(R.id.btn_publish)
    void publish() {
        // The dialog receives a newly constructed Good; none of the chosen type flags or text
        // fields are passed to it.
        PayDialog payDialog=new PayDialog(this, new Good());
        payDialog.show();
    }
}
