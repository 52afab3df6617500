/*
 * Shows the result screen for a credit-score check, chosen by an int state that start passes in
 * the launching Intent. The layout's icon and three texts stay as they are unless the state is
 * STATE_NOT_DABIAO, when onCreate swaps in the not-met icon and texts.
 */
package com.briraria.buy.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

public class ZhimaActivity extends BaseActivity {

    public static final int STATE_DABIAO = 1;
    public static final int STATE_NOT_DABIAO = 2;

    @Bind(R.id.ivIcon)
    ImageView ivIcon;
    @Bind(R.id.tvText1)
    TextView tvText1;
    @Bind(R.id.tvText2)
    TextView tvText2;
    @Bind(R.id.tvText3)
    TextView tvText3;

    /**
     * The state travels under the "state" extra, which onCreate reads back.
     */
    public static void start(Context caller, int state) {
        Intent it = new Intent(caller, ZhimaActivity.class);
        it.putExtra("state", state);
        caller.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("芝麻信用");

        // A missing extra falls back to STATE_NOT_DABIAO. Any other value, 1 included, leaves the
        // layout's content unchanged.
        int state = getIntent().getIntExtra("state", STATE_NOT_DABIAO);
        if (state == STATE_NOT_DABIAO) {
            ivIcon.setImageResource(R.mipmap.ic_zhima_not_ok);
            tvText1.setText("很遗憾");
            tvText2.setText("芝麻信用暂未达到了优惠条件");
            tvText3.setText("芝麻信用分650以上方可减免押金");
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here.
        return inflater.inflate(R.layout.activity_zhima, null);
    }
}
