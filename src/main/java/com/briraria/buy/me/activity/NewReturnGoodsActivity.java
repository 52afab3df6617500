/*
 * Lets the user file an after-sales request or a return for one bought item, then submits it to
 * the server. start puts the goods bean and order type into the intent, and onCreate reads them
 * back. initView sets the starting mode and fills the item details. onViewClicked switches between
 * return and exchange, and checks that a reason was typed before it calls newReturns. newReturns
 * sends the form as a POST, with the same values in both the query string and the JSON body.
 * mReturnType is set by initView and the click handler and read at submit, so it carries the
 * chosen mode between them.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.postimage.PickPictureFragment;
import com.briraria.buy.shop.view.PlusMinusView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新售后申请和退货
 */
public class NewReturnGoodsActivity extends BaseActivity {
    @Bind(R.id.ll_return_goods)
    LinearLayout mLlReturnGoods;
    @Bind(R.id.iv_return_checked)
    ImageView mIvReturnChecked;
    @Bind(R.id.ll_change_goods)
    LinearLayout mLlChangeGoods;
    @Bind(R.id.iv_change_checked)
    ImageView mIvChangeChecked;
    @Bind(R.id.plus_minus_view)
    PlusMinusView mPlusMinusView;
    @Bind(R.id.iv_photo)
    ImageView mIvGoodsPhoto;
    @Bind(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @Bind(R.id.tv_goods_propertys)
    TextView mTvGoodsPropertys;
    @Bind(R.id.tv_goods_price)
    TextView mTvGoodsPrice;
    @Bind(R.id.tv_quantity)
    TextView mTvGoodsQuantity;
    @Bind(R.id.et_reason)
    EditText mEtReason;
    /**
     * Stays null when the intent lacks the bean. In that case onCreate finishes the activity
     * before any view is filled.
     */
    private GoodsBean mGoodsBean;
    /**
     * Sent as "type". It is 0 for return, 1 for exchange, and 2 when the order type is not 0,
     * where the choice rows are hidden.
     */
    private int mReturnType;
    private int mOrderType;//订单类型 0:售后申请，其他:退货

    /**
     * Both extras must be set here. onCreate reads the order type only when the goods bean extra
     * is present.
     */
    public static void start(Context context, GoodsBean goodsBean,int orderType) {
        Intent intent = new Intent(context, NewReturnGoodsActivity.class);
        intent.putExtra("extra_goods_bean", goodsBean);
        intent.putExtra("extra_order_type", orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that a missing or mistyped extra leads to finish below, not to a half-built
        // screen.
        mGoodsBean = null;
        if (getIntent() != null && getIntent().hasExtra("extra_goods_bean")) {
            mGoodsBean = (GoodsBean) getIntent().getSerializableExtra("extra_goods_bean");
            // Falls back to 0, which means after-sales mode, when the order-type extra is absent.
            mOrderType = getIntent().getIntExtra("extra_order_type",0);
        }
        if (mGoodsBean == null) {
            finish();
        } else {
            initToolBar();
            initView();
        }
    }

    /**
     * Order type 0 starts in return mode with its check mark shown. Any other value, say 3, sets
     * mReturnType to 2 and hides both choice rows, so the user cannot switch to exchange.
     */
    private void initView() {
        if(mOrderType == 0){//售后申请
            mReturnType = 0;
            mIvReturnChecked.setVisibility(View.VISIBLE);
            mIvChangeChecked.setVisibility(View.GONE);
        }else{//退货
            mReturnType = 2;
            mLlReturnGoods.setVisibility(View.GONE);
            mLlChangeGoods.setVisibility(View.GONE);
        }

        mEtReason.setHint("请说明退货原因");
        // Passes the bought quantity as the selector's maximum. For example, buying 3 means the
        // number sent at submit comes from a selector limited to 3.
        mPlusMinusView.setMaxNum(mGoodsBean.getBuy_quantity());
        if (!TextUtils.isEmpty(mGoodsBean.getGoods_pic())) {
            Glide.with(this).load(mGoodsBean.getGoods_pic()).into(mIvGoodsPhoto);
        }
        if (!TextUtils.isEmpty(mGoodsBean.getGoods_name())) {
            mTvGoodsName.setText(mGoodsBean.getGoods_name());
        } else {
            mTvGoodsName.setText("");
        }
        if (!TextUtils.isEmpty(mGoodsBean.getGoods_propertys())) {
            mTvGoodsPropertys.setText(mGoodsBean.getGoods_propertys());
        } else {
            mTvGoodsPropertys.setText("");
        }
        // Joins the quantity and unit with no space. A quantity of 2 with unit "件" shows "x2件".
        mTvGoodsQuantity.setText("x" + mGoodsBean.getBuy_quantity() + mGoodsBean.getPrice_unit());
        // The unit price goes through the my_order_price format resource, so the currency layout
        // is set there.
        mTvGoodsPrice.setText(String.format(getString(R.string.my_order_price), mGoodsBean.getUnivalent()));
    }

    @Override
    public View createDataView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with no parent, so the base activity decides where it is
        // attached.
        return layoutInflater.inflate(R.layout.activity_new_return, null);
    }

    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        // The title follows the same order-type rule as initView: 0 means after-sales, anything
        // else means return.
        if(mOrderType == 0){//售后申请
            getCustomToolbar().setTitle("申请售后");
        }else{//退货
            getCustomToolbar().setTitle("退货");
        }
        // 设置返回按钮
        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.ll_return_goods, R.id.ll_change_goods,R.id.btn_new_returns})
    public void onViewClicked(View view) {
        // The ids match the three listeners added by the view binder. Any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.ll_return_goods:
                mIvChangeChecked.setVisibility(View.GONE);
                mIvReturnChecked.setVisibility(View.VISIBLE);
                // Choosing return sets type 0 even in after-sales mode. Type 2 is only set by
                // initView.
                mReturnType = 0;
                mEtReason.setHint("请说明退货原因");
                break;
            case R.id.ll_change_goods:
                mIvChangeChecked.setVisibility(View.VISIBLE);
                mIvReturnChecked.setVisibility(View.GONE);
                mReturnType = 1;
                mEtReason.setHint("请说明换货原因");
                break;
            case R.id.btn_new_returns:
                // Trimming makes a reason of only spaces count as empty, so the request is not
                // sent.
                if(TextUtils.isEmpty(mEtReason.getText().toString().trim())){
                    // Types 0 and 2 are both returns, so they share the return prompt.
                    if(mReturnType == 0 || mReturnType == 2){
                        EasyToast.showToast(this,"请说明退货原因");
                    }else if(mReturnType == 1){
                        EasyToast.showToast(this,"请说明换货原因");
                    }
                }else{
                    newReturns();
                }
                break;
        }
    }

    private void newReturns() {
        MyHttpRequest request = new MyHttpRequest(this);
        final UrlParams params = new UrlParams();
        // Gets the picture picker from the layout by its fragment id. The URLs it has collected
        // are attached as "pics".
        PickPictureFragment pickPictureFragment = (PickPictureFragment) getSupportFragmentManager().findFragmentById(R.id.fragPickPicture);
        List<String> picList = pickPictureFragment.getSelectedPictureUrls();
        UrlParams urlParams = new UrlParams();
        // Each value is turned into a string for the query parameters. The JSON body below keeps
        // the numbers as numbers.
        urlParams.put("type", "" + mReturnType);
        urlParams.put("number", "" + mPlusMinusView.getNum());
        urlParams.put("orderGoodsId", "" + mGoodsBean.getId());
        urlParams.put("reason", mEtReason.getText().toString().trim());
        final JSONObject jobj = new JSONObject();
        try {
            jobj.put("type", mReturnType);
            jobj.put("number", mPlusMinusView.getNum());
            jobj.put("orderGoodsId", mGoodsBean.getId());
            jobj.put("reason", mEtReason.getText().toString().trim());
            // pics is added only when at least one picture was picked, so a request with no
            // pictures leaves that key out of both payloads.
            if (picList != null && picList.size() > 0) {
                StringBuilder picsStr = new StringBuilder();
                // Each URL is followed by a comma, so ["a", "b"] becomes "a,b," with a trailing
                // comma.
                for (String picStr : picList) {
                    picsStr.append(picStr);
                    picsStr.append(",");
                }
                jobj.put("pics", picsStr.toString());
                urlParams.put("pics", picsStr.toString());
            }
            // The query string carries the same type, number, orderGoodsId, reason and optional
            // pics as the JSON body.
            String url = UrlParams.getUrlWithQueryString(UrlCenter.RETURN_ORDER_NEW, urlParams);
            request.post(url, jobj, new DataRequestListener<String>(String.class) {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    EasyToast.showToast(NewReturnGoodsActivity.this, "提交成功");
                    // Closing the screen after the success toast means a second submit from this
                    // screen cannot happen.
                    NewReturnGoodsActivity.this.finish();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Shows the failure message as given. The screen stays open so the user can
                    // try again.
                    EasyToast.showToast(NewReturnGoodsActivity.this, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
