/*
 * Collects a text review and picked pictures for one rented item of an order and submits them.
 * start packs the order id and goods bean into the intent; onCreate reads them back, closes the
 * screen when either is missing, seeds an Evaluate with the goods id and fills the header views.
 * Tapping save copies the text and the picture fragment's selected URLs into that Evaluate and
 * hands it to OrderHelper, whose callback closes the screen on success.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.me.helper.OrderHelper;
import com.briraria.buy.old.postimage.PickPictureFragment;

/**
 * Description: 租赁物品评价
 */
public class AddRentEvaluateActivity extends BaseActivity {


    @Bind(R.id.iv_photo)
    ImageView ivGoodsPic;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_goods_propertys)
    TextView tvGoodsPropertys;
    @Bind(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @Bind(R.id.tv_quantity)
    TextView tvGoodsQuantity;
    @Bind(R.id.et_evaluate)
    EditText mEtEvaluate;
    @Bind(R.id.btn_save)
    Button mBtnSave;


    private PickPictureFragment fragment = null;


    /**
     * Goods and order id are fixed in onCreate and read by intiView and by every save tap.
     */
    private GoodsBean mGoodsBean;
    private long mOrderId;

    /**
     * Created once per screen and reused across save taps, so a retry after a failure overwrites
     * content and pics on the same object.
     */
    private AddEvaluateActivity.Evaluate mEvaluate;

    public static void start(Context context, long orderId, GoodsBean goodsBean) {
        Intent intent = new Intent(context, AddRentEvaluateActivity.class);
        // These keys must match the ones onCreate reads; the goods bean travels as a Serializable
        // extra.
        intent.putExtra("extra_goods", goodsBean);
        intent.putExtra("extra_order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent() != null) {

            // A missing id yields -1, which the check below rejects, as it does any negative id.
            mOrderId = getIntent().getLongExtra("extra_order_id", -1);

            if (getIntent().hasExtra("extra_goods")) {
                mGoodsBean = (GoodsBean) getIntent().getSerializableExtra("extra_goods");
            }
        }
        if (mOrderId < 0 || mGoodsBean == null) {
            finish();
            return;
        }
        // The relation id ties the review to the goods item; the order id is passed separately
        // when submitting.
        mEvaluate = new AddEvaluateActivity.Evaluate();
        mEvaluate.setRelationId(mGoodsBean.getId());
        initToolBar();
        intiView();

    }

    @Override
    public View createDataView(LayoutInflater mInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.activity_edit_evaluate, null);
    }

    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        getCustomToolbar().setTitle("评价");
        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void intiView() {
        if (!TextUtils.isEmpty(mGoodsBean.getGoods_pic())) {
            Glide.with(this).load(mGoodsBean.getGoods_pic()).into(ivGoodsPic);
        }
        if (!TextUtils.isEmpty(mGoodsBean.getGoods_name())) {
            tvGoodsName.setText(mGoodsBean.getGoods_name());
        } else {
            tvGoodsName.setText("");
        }
        if (!TextUtils.isEmpty(mGoodsBean.getGoods_propertys())) {
            tvGoodsPropertys.setText(mGoodsBean.getGoods_propertys());
        } else {
            tvGoodsPropertys.setText("");
        }
        // Quantity and unit are joined after an "x" with no space, so quantity 2 with unit "kg"
        // reads "x2kg".
        tvGoodsQuantity.setText("x" + mGoodsBean.getBuy_quantity() + mGoodsBean.getPrice_unit());
        tvGoodsPrice.setText(String.format(getString(R.string.my_order_price), mGoodsBean.getUnivalent()));
        // The picture picker is a fragment declared in the layout and looked up by id, not created
        // here; save reads its selected URLs.
        fragment = (PickPictureFragment) getSupportFragmentManager().findFragmentById(R.id.fragPickPicture);
        mBtnSave.setText("提交");
    }

    @OnClick({R.id.btn_save})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The trimmed text is sent as it is; this method does not check it for emptiness.
                mEvaluate.setContent(mEtEvaluate.getText().toString().trim());
                mEvaluate.setPics(fragment.getSelectedPictureUrls());
                OrderHelper.getInstance().addRentEvaluate(this, mOrderId, mEvaluate, new DataRequestListener<String>(String.class) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // The isFinishing checks keep a late reply from toasting on or finishing a
                        // screen that is already closing.
                        if (!isFinishing()) {
                            EasyToast.showToast(AddRentEvaluateActivity.this, "评价成功");
                            // Callers receive result code 200, not RESULT_OK, and must compare
                            // against that value.
                            setResult(200);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (!isFinishing()) {
                            // On failure the screen stays open with the server message shown, so
                            // the user can edit and tap save again.
                            EasyToast.showToast(AddRentEvaluateActivity.this, strMsg);
                        }
                    }
                });
                break;
        }
    }
}
