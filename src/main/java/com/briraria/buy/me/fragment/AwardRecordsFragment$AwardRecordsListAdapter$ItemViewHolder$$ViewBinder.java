/*
 * Binds the four views of one award record row to the fields of AwardRecordsFragment's
 * ItemViewHolder, and clears them again on unbind. For each view, bind looks it up by resource id
 * with findRequiredView, which fails with the given field description when the view is missing. It
 * then casts it with castView to the field's declared type.
 */
package com.briraria.buy.me.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class AwardRecordsFragment$AwardRecordsListAdapter$ItemViewHolder$$ViewBinder<T extends AwardRecordsFragment.AwardRecordsListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_prize_records, "field 'mIvPrizeRecords'");
        target.mIvPrizeRecords = finder.castView(view, R.id.iv_prize_records, "field 'mIvPrizeRecords'");
        view = finder.findRequiredView(source, R.id.tv_prize_title, "field 'mTvPrizeTitle'");
        target.mTvPrizeTitle = finder.castView(view, R.id.tv_prize_title, "field 'mTvPrizeTitle'");
        view = finder.findRequiredView(source, R.id.tv_prize_integral, "field 'mTvPrizeIntegral'");
        target.mTvPrizeIntegral = finder.castView(view, R.id.tv_prize_integral, "field 'mTvPrizeIntegral'");
        view = finder.findRequiredView(source, R.id.btn_prize_state, "field 'mBtnPrizeState'");
        target.mBtnPrizeState = finder.castView(view, R.id.btn_prize_state, "field 'mBtnPrizeState'");
    }

    /**
     * Sets each bound field back to null so the holder no longer keeps those views.
     */
    @Override
    public void unbind(T target) {
        target.mIvPrizeRecords = null;
        target.mTvPrizeTitle = null;
        target.mTvPrizeIntegral = null;
        target.mBtnPrizeState = null;
    }
}
