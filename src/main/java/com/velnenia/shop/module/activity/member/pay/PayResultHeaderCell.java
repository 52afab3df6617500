/*
 * Shows the member purchase result as a single full-width cell. setMemberData and setPayPage
 * supply the data that bindHeader reads, so both must be called before the cell is bound. When
 * vipExpenses.getIfVip() is 1, bindHeader shows the success state with the gift amount and links
 * to the member center. Any other value shows the failure state, with a retry that reopens pay-way
 * selection for the stored payPage. Both branches finish the host activity after navigating, and
 * the back-home link is set in every case.
 */
package com.velnenia.shop.module.activity.member.pay;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.domain.model.PayPageBO;
import com.velnenia.repository.remote.data.MemberRecordEntity;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;

import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;
import org.dalmemex.widget.recyclerview.CellAdapter;

public class PayResultHeaderCell extends CellAdapter implements SpanSizeProvider {

    private Activity activity;

    private VipExpensesEntityV2 vipExpenses;

    /**
     * In the success state only the first record is read, so the list must hold at least one entry
     * then.
     */
    private List<MemberRecordEntity.MemberRecord> memberRecords;

    /**
     * Passed back to member/selectPayWay when the user retries a failed payment.
     */
    private PayPageBO payPage;

    public PayResultHeaderCell(Activity activity) {
        this.activity = activity;
    }

    public void setMemberData(VipExpensesEntityV2 vipExpenses, List<MemberRecordEntity.MemberRecord> memberRecords) {
        this.vipExpenses = vipExpenses;
        this.memberRecords = memberRecords;
    }

    public void setPayPage(PayPageBO payPage) {
        this.payPage = payPage;
    }

    /**
     * The header type is ignored, since this adapter only ever creates one kind of holder.
     */
    public PayResultHeaderCell.HeaderHolder createHeaderHolder(LayoutInflater inflater, ViewGroup parent, int headerType) {
        return new HeaderHolder(parent);
    }

    public void bindHeader(PayResultHeaderCell.HeaderHolder headerHolder, int position) {
        // Only an exact value of 1 counts as success. Any other value, such as 0 or 2, takes the
        // failure branch.
        if (vipExpenses.getIfVip() == 1) {
            headerHolder.resultImage.setImageResource(R.drawable.ic_member_pay_success);
            headerHolder.resultText.setText("会员开通成功");
            // Example: a gift of 20 is shown as "+20".
            headerHolder.bananaText.setText("+" + memberRecords.get(0).getGiftBanana());
            headerHolder.memberCenterText.setText("会员中心");
            // Each branch sets the button's text, colour, background and layout visibility in
            // full, so rebinding the holder with the other result leaves no styling from before.
            headerHolder.memberCenterText.setTextColor(0xff333333);
            headerHolder.memberCenterText.setBackgroundResource(R.drawable.bg_color_ffcccccc_20);
            headerHolder.memberCenterLayout.setVisibility(View.VISIBLE);
            headerHolder.memberCenterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(v.getContext())
                            .path("member/center")
                            .navigate();
                    activity.finish();
                }
            });
            // The banana details link opens the same member center route as the button.
            headerHolder.bananaDetailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(v.getContext())
                            .path("member/center")
                            .navigate();
                    activity.finish();
                }
            });
        } else {
            headerHolder.resultImage.setImageResource(R.drawable.ic_member_pay_failure);
            headerHolder.resultText.setText("会员开通失败");
            headerHolder.memberCenterText.setText("重新支付");
            headerHolder.memberCenterText.setTextColor(Color.WHITE);
            headerHolder.memberCenterText.setBackgroundResource(R.drawable.bg_grident_ffff6060_ffff4646_20);
            // The failure state hides the member center layout.
            headerHolder.memberCenterLayout.setVisibility(View.GONE);
            headerHolder.memberCenterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新支付
                    Flight.from(v.getContext())
                            .path("member/selectPayWay")
                            .withParcelable("info", payPage)
                            .navigate();
                    activity.finish();
                }
            });
        }
        headerHolder.backHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns home through the app's navigator. Unlike the other links, it does not
                // finish this activity directly.
                ActivityStack.getInstance()
                        .getNavigator()
                        .backToHome();
            }
        });
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        // Always returns the full span count, so the header takes the whole row.
        return spanCount;
    }

    @Override
    public int getItemCount() {
        // Exactly one header cell, whatever data has been set.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHeaderHolder(inflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((PayResultHeaderCell.HeaderHolder) holder, position);
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after the super constructor has stored the inflated view in
         * itemView, so the lookups find the inflated layout.
         */
        private ImageView resultImage = itemView.findViewById(R.id.mPayResultIv);
        private TextView resultText = itemView.findViewById(R.id.mPayResultTv);
        private TextView backHomeText = itemView.findViewById(R.id.mBackHomeTv);
        private TextView memberCenterText = itemView.findViewById(R.id.mMemberCenterTv);
        private ConstraintLayout memberCenterLayout = itemView.findViewById(R.id.mMemberCenterCl);
        private TextView bananaDetailsText = itemView.findViewById(R.id.mBananaAllowanceDetailsTv);
        private TextView bananaText = itemView.findViewById(R.id.mBananaAllowanceTv);

        public HeaderHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_member_pay_result_head, parent, false));
        }
    }
}
