/*
 * Shows one of two outcome screens, chosen by the integer "status" extra that is read before the
 * views are filled.
 */
package com.briraria.buy.module.zhima;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

/**
 * 审核未通过
 *          通过
 *
 */
public class ZhimaTipActivity extends BaseV2Activity {

    private int status;

    private ImageView ivIcon;

    private TextView tvTip;


    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // A missing extra defaults to 1, so the not-reached icon and text show unless the caller
        // passes 2.
        status = getIntent().getIntExtra("status", 1);

    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {

        // Values other than 1 and 2 set nothing, leaving the icon and text as the layout defines
        // them.
        if (status == 1) {
            ivIcon.setImageResource(R.mipmap.ic_zhima_not_reach);
            tvTip.setText("很遗憾\n芝麻信用暂未达到了优惠条件\n芝麻信用分650以上方可减免押金\n");
        } else if (status == 2) {
            ivIcon.setImageResource(R.mipmap.ic_zhima_reach);
            tvTip.setText("恭喜您\n芝麻信用达到了优惠条件\n芝麻信用分650以上押金可以打8折哦～\n");
        }
    }

    @Override
    protected void bindView() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_zhima_tip;
    }
}
