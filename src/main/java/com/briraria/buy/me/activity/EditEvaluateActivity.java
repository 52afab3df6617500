/*
 * Edits one goods evaluation and hands it back to the caller. startForResult packs the goods, an
 * optional existing evaluation and a list position into the intent; onCreate reads them back and
 * shows the goods with any earlier text and pictures. On save the content, pictures and goods id
 * are written into the evaluation, which is returned with the same position as an OK result.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.old.postimage.PickPictureFragment;

import java.util.List;

public class EditEvaluateActivity extends BaseActivity {

  @Bind(R.id.iv_photo) ImageView ivGoodsPic;
  @Bind(R.id.tv_goods_name) TextView tvGoodsName;
  @Bind(R.id.tv_goods_propertys) TextView tvGoodsPropertys;
  @Bind(R.id.tv_goods_price) TextView tvGoodsPrice;
  @Bind(R.id.tv_quantity) TextView tvGoodsQuantity;
  @Bind(R.id.et_evaluate) EditText mEtEvaluate;
  private PickPictureFragment fragment;

  private GoodsBean mGoodsBean;
  private int mPosition;

  /**
   * Request code the caller should match when the result comes back; startForResult always uses
   * it.
   */
  public static final int REQUEST_EDIT_EVALUATE = 0x1000;
  private AddEvaluateActivity.Evaluate mEvaluate;

  public static void startForResult(Activity activity, GoodsBean goodsBean,
      AddEvaluateActivity.Evaluate evaluate, int position) {
    Intent intent = new Intent(activity, EditEvaluateActivity.class);
    intent.putExtra("extra_goods", goodsBean);
    if (evaluate != null) {
      intent.putExtra("extra_evaluate", evaluate);
    }
    // Extra keys must match onCreate exactly, including the spelling extra_postion.
    intent.putExtra("extra_postion", position);
    activity.startActivityForResult(intent, REQUEST_EDIT_EVALUATE);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding right after super.onCreate fills the view fields before intiView reads them.
    ButterKnife.bind(this);
    if (getIntent() != null) {
      if (getIntent().hasExtra("extra_goods")) {
        mGoodsBean = (GoodsBean) getIntent().getSerializableExtra("extra_goods");
      }
      if (getIntent().hasExtra("extra_evaluate")) {
        mEvaluate = (AddEvaluateActivity.Evaluate) getIntent().getSerializableExtra("extra_evaluate");
      }
      // Defaults to 0 when no position was passed.
      mPosition = getIntent().getIntExtra("extra_postion", 0);
    }

    // Without goods there is nothing to show or attach the evaluation to, so the screen closes at
    // once.
    if (mGoodsBean == null) {
      finish();
    } else {
      if (mEvaluate == null) {
        // A new evaluation is created when none was passed, so later code uses mEvaluate without a
        // null check.
        mEvaluate = new AddEvaluateActivity.Evaluate();
      }
      initToolBar();
      intiView();
    }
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
    // For example, a quantity of 3 with price unit "kg" shows as "x3kg".
    tvGoodsQuantity.setText("x" + mGoodsBean.getBuy_quantity() + mGoodsBean.getPrice_unit());
    tvGoodsPrice.setText(String.format(getString(R.string.my_order_price), mGoodsBean.getUnivalent()));
    // The picture picker is found by id in the fragment manager, not created here.
    fragment = (PickPictureFragment) getSupportFragmentManager().findFragmentById(R.id.fragPickPicture);

    if (TextUtils.isEmpty(mEvaluate.getContent())) {
      mEtEvaluate.setText("");
    } else {
      mEtEvaluate.setText(mEvaluate.getContent());
    }

    // Pictures are passed to the picker only when the list has entries, leaving it as it is
    // otherwise.
    if (mEvaluate.getPics() != null && mEvaluate.getPics().size() > 0) {
      fragment.setPics(mEvaluate.getPics());
    }
  }

  @Override public View createDataView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_edit_evaluate, null);
  }

  private void initToolBar() {
    getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
    getCustomToolbar().setTitle("编辑评价");
    getCustomToolbar()
        .addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
          @Override public void onClick(View v) {
            onBackPressed();
          }
        });
  }

  @OnClick(R.id.btn_save) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_save:
        Intent intent = new Intent();
        // relationId ties the evaluation to the goods it describes.
        mEvaluate.setRelationId(mGoodsBean.getId());
        mEvaluate.setContent(mEtEvaluate.getText().toString().trim());
        List<String> pics =fragment.getSelectedPictureUrls();
        mEvaluate.setPics(pics);
        intent.putExtra("goods_evaluate", mEvaluate);
        // Returning the position lets the caller tell which item this result belongs to.
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }
}
