/*
 * Lets the user review each goods of a sale order and submit every review in one call. The goods
 * and the order id come in the intent. onCreate builds one Evaluate per goods, holding only its
 * id, plus one row per goods, so mGoodsList, mEvaluates and the rows share the same index. A row
 * tap sends its goods and current Evaluate to EditEvaluateActivity along with that index.
 * onActivityResult puts the edited Evaluate back at the index and marks the row. Submit posts the
 * whole list through OrderHelper and closes the screen on success.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.me.helper.OrderHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价 of a sale order: one row per goods, each row opens EditEvaluateActivity; 提交 sends all
 * evaluations at once (a goods left alone gets the default good review).
 */
public class AddEvaluateActivity extends BaseActivity {
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_GOODS = "goods";

    /**
     * 0 when the intent carries no order id.
     */
    private long mOrderId;
    private ArrayList<GoodsBean> mGoodsList;
    /**
     * One entry per goods, in mGoodsList order. Entries the user never edited still carry only
     * relationId.
     */
    private final List<Evaluate> mEvaluates = new ArrayList<>();
    private LinearLayout mLlGoods;

    public static void start(Context context, long orderId, List<GoodsBean> goodsList) {
        Intent intent = new Intent(context, AddEvaluateActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        // Copied into an ArrayList so the list can travel as a Serializable extra, which also
        // requires each GoodsBean to be serializable.
        intent.putExtra(KEY_GOODS, new ArrayList<>(goodsList));
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCustomToolbar().setTitle("评价");
        enableBackButton();
        mOrderId = getIntent().getLongExtra(KEY_ORDER_ID, 0);
        mGoodsList = (ArrayList<GoodsBean>) getIntent().getSerializableExtra(KEY_GOODS);
        // A missing list gives an empty screen, and submit then sends an empty list.
        if (mGoodsList == null) {
            mGoodsList = new ArrayList<>();
        }
        // findViewById can only find ll_goods because the content view from createDataView is
        // already in place at this point.
        mLlGoods = (LinearLayout) findViewById(R.id.ll_goods);
        for (int i = 0; i < mGoodsList.size(); i++) {
            Evaluate evaluate = new Evaluate();
            evaluate.setRelationId(mGoodsList.get(i).getId());
            mEvaluates.add(evaluate);
            // Rows are added in order, so the row for position i is child i of ll_goods, as long
            // as the layout holds no other children.
            addGoodsRow(i);
        }
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void addGoodsRow(final int position) {
        GoodsBean goods = mGoodsList.get(position);
        View row = LayoutInflater.from(this).inflate(R.layout.listitem_add_evaluate_goods, mLlGoods, false);
        ImageView ivPic = (ImageView) row.findViewById(R.id.iv_photo);
        if (!TextUtils.isEmpty(goods.getGoods_pic())) {
            Glide.with(this).load(goods.getGoods_pic()).into(ivPic);
        }
        ((TextView) row.findViewById(R.id.tv_goods_name)).setText(goods.getGoods_name());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position travels with the request and comes back in the result. That is how
                // the answer finds its Evaluate and its row.
                EditEvaluateActivity.startForResult(AddEvaluateActivity.this, mGoodsList.get(position),
                        mEvaluates.get(position), position);
            }
        });
        mLlGoods.addView(row);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EditEvaluateActivity.REQUEST_EDIT_EVALUATE && resultCode == RESULT_OK && data != null) {
            // -1 when the extra is missing, which the range check below rejects.
            int position = data.getIntExtra("position", -1);
            Evaluate evaluate = (Evaluate) data.getSerializableExtra("goods_evaluate");
            // Only an index in range together with a non-null Evaluate replaces the entry.
            // Anything else leaves both the list and the row unchanged.
            if (position >= 0 && position < mEvaluates.size() && evaluate != null) {
                mEvaluates.set(position, evaluate);
                ((TextView) mLlGoods.getChildAt(position).findViewById(R.id.tv_evaluate_state)).setText("已评价");
            }
        }
    }

    private void submit() {
        // Sends every Evaluate at once, edited or not. A goods the user never opened goes out with
        // its id only.
        OrderHelper.getInstance().addSaleEvaluate(this, mOrderId, mEvaluates, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The activity may have closed while the request ran. In that case no toast is
                // shown and no result is set.
                if (!isFinishing()) {
                    EasyToast.showToast(AddEvaluateActivity.this, "评价成功");
                    setResult(200);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The failure message is shown only while the screen is still open, and the list
                // is kept so the user can submit again.
                if (!isFinishing()) {
                    EasyToast.showToast(AddEvaluateActivity.this, strMsg);
                }
            }
        });
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_evaluate, null);
    }

    /**
     * The evaluation of one goods: relationId is the goods' id in the order.
     */
    public static class Evaluate implements Serializable {
        /**
         * The id of the goods this review belongs to, set when the list is built. content and pics
         * stay null until an edit fills them in.
         */
        private long relationId;
        private String content;
        private List<String> pics;

        public long getRelationId() {
            return relationId;
        }

        public void setRelationId(long relationId) {
            this.relationId = relationId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
