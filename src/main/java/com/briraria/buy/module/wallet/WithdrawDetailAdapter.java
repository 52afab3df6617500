/*
 * Renders one withdrawal's details as a list with exactly one row when a bean is set and none
 * otherwise. updateSource replaces the bean and redraws. DetailHolder fills the row's bank,
 * amount, result and remark texts. ItemDecoration reads the same bean straight from the adapter to
 * paint a two-step vertical marker whose lower half takes its colour from the bean's state. Both
 * branch on getState(), and any value other than 0, 1 or 2 is shown as a failure.
 */
package com.briraria.buy.module.wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.WithdrawDetailBean;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.utils.base.view.Dimens;

public class WithdrawDetailAdapter extends RecyclerView.Adapter<WithdrawDetailAdapter.DetailHolder> {
    /**
     * Null until the first updateSource; ItemDecoration also reads this field directly.
     */
    private WithdrawDetailBean withdrawDetailBean;

    public void updateSource(WithdrawDetailBean withdrawDetailBean) {
        this.withdrawDetailBean = withdrawDetailBean;
        // A full refresh is needed because the row count can change between 0 and 1.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(parent.getContext()),parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
        // position is ignored because the only row shows the whole bean.
        holder.bindModel(withdrawDetailBean);
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no bean is set, so bindModel is never called with null.
        return withdrawDetailBean == null ? 0 : 1;
    }


    static class DetailHolder extends ViewHolderModel<WithdrawDetailBean> {

        private TextView tvBlankCardNo;
        private TextView tvWithdrawMoney;
        private TextView tvResult;
        private TextView tvRemark;
        /**
         * Taken from the inflater to format string resources in bindModel.
         */
        private Context mContext;

        public DetailHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            super(inflater.inflate(R.layout.item_withdraw_detail, viewGroup, false));
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(WithdrawDetailBean model) {
            // Fills format_blank_card_no with the bank name and then the account.
            tvBlankCardNo.setText(mContext.getString(R.string.format_blank_card_no,
                    model.getBank_name(), model.getBank_account()));
            tvWithdrawMoney.setText(StringFormat.chinaMoney(model.getAmount()));
            int state = model.getState();
            // States 0, 1 and 2 show msg_success_withdraw and make the remark INVISIBLE, which
            // keeps its space. Any other state, for example 3, shows msg_failure_withdraw and the
            // server remarks through format_failure_case.
            switch (state) {
                case 0:
                case 1:
                    tvResult.setText(R.string.msg_success_withdraw);
                    tvRemark.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tvResult.setText(R.string.msg_success_withdraw);
                    tvRemark.setVisibility(View.INVISIBLE);
                    break;
                default:
                    tvResult.setText(R.string.msg_failure_withdraw);
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(mContext.getString(R.string.format_failure_case,model.getRemarks()));
                    break;
            }
        }

        @Override
        protected void bindView() {
            // Fills the fields bindModel writes to, from item_withdraw_detail.
            tvBlankCardNo = (TextView) findViewById(R.id.tv_blank_card_no);
            tvWithdrawMoney = (TextView) findViewById(R.id.tv_withdraw_money);
            tvResult = (TextView) findViewById(R.id.tv_result);
            tvRemark = (TextView) findViewById(R.id.tv_remark);
        }
    }

    /**
     * Draws over the whole list rather than per item, at fixed offsets from the RecyclerView's
     * top-left corner.
     */
    static class ItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;

        public ItemDecoration() {
            mPaint = new Paint();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The cast assumes the attached adapter is a WithdrawDetailAdapter; nothing is drawn
            // until it holds a bean.
            WithdrawDetailAdapter adapter = (WithdrawDetailAdapter) parent.getAdapter();
            WithdrawDetailBean withdrawDetailBean = adapter.withdrawDetailBean;
            if (withdrawDetailBean == null) {
                return;
            }
            Context context = parent.getContext();
            int centerX = Dimens.px(context, 60) / 2;
            int circleRadius = Dimens.px(context, 8);
            // The colour is set at the start of every draw because mPaint is reused and still
            // holds the state colour from the previous call.
            mPaint.setColor(Color.parseColor("#1CBF02"));
            // Offsets go through Dimens.px; at a scale of 1, centerX is 30 and the upper circle is
            // centred at (30, 28) with radius 8.
            c.drawCircle(centerX, Dimens.px(context, 20) + circleRadius, circleRadius, mPaint);
            int retangleGAP = Dimens.px(context, 40);

            int left = centerX - Dimens.px(context, 2);
            int right = centerX + Dimens.px(context, 2);
            // Starts one unit above the circle's bottom edge so the bar overlaps it. At scale 1
            // that is 20 + 16 - 1 = 35, with the bar spanning x 28 to 32 and ending at 75.
            int top = Dimens.px(context, 20) + circleRadius * 2 - Dimens.px(context, 1);
            int bottom = top + retangleGAP;
            c.drawRect(left, top, right, bottom, mPaint);
            int withdrawState = withdrawDetailBean.getState();
            // Only the lower bar and circle use the state colour: states 0 and 1 get one colour, 2
            // repeats the upper colour, and anything else gets a third.
            switch (withdrawState) {
                case 0:
                case 1:
                    mPaint.setColor(Color.parseColor("#DCDCDC"));
                    break;
                case 2:
                    mPaint.setColor(Color.parseColor("#1CBF02"));
                    break;
                default:
                    mPaint.setColor(Color.parseColor("#D70507"));
                    break;
            }
            // At scale 1 the lower bar runs from 75 to 115 and the lower circle is centred at 123,
            // so its top meets the bar's end.
            bottom += retangleGAP;
            c.drawRect(left, top + retangleGAP, right, bottom, mPaint);
            c.drawCircle(centerX, bottom + circleRadius, circleRadius, mPaint);
        }
    }
}
