/*
 * Shows the exchange records screen: a toolbar with the records title and a back button, plus a
 * content layout whose fl_award_records container holds an AwardRecordsFragment that supplies the
 * records themselves. The activity itself loads no data.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.me.fragment.AwardRecordsFragment;

/**
 * 兑换记录
 */
public class AwardRecordsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolsBar();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AwardRecordsActivity.class);
        activity.startActivity(intent);
    }
    private void initToolsBar() {
        getCustomToolbar().setTitle("兑换记录");
        // The back arrow calls finish directly rather than onBackPressed.
        getCustomToolbar().addLeftImageButton(R.mipmap.backby, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_award_records, null);
        // A new fragment instance is put into fl_award_records each time the data view is created,
        // replacing any fragment already there.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.fl_award_records, new AwardRecordsFragment());
        return inflate;
    }
}
