/*
 * Shows the app name, version name and code, build type, build date, revision and host as subtexts
 * of rows. The rows are bound in createDataView and filled by updateViews from onCreate, after
 * super.onCreate, so they must be bound by then. The build type comes from static state set
 * through setBuildType.
 */
package com.briraria.android.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.customviews.iconcontent.IconTextArrowButton;
import com.briraria.android.frameworkbase.utils.AppUtil;

/**
 * 查看版本信息的页面
 */

public class SecretCodeActivity extends BaseActivity {

    IconTextArrowButton btnAppName;
    IconTextArrowButton btnVertionName;
    IconTextArrowButton btnVertionCode;
    IconTextArrowButton btnBuildType;
    IconTextArrowButton btnBuildDate;
    IconTextArrowButton btnBuildRevision;
    IconTextArrowButton btnBuildHost;
      /**
       * Static and shared by every instance for the life of the process. It is set from outside
       * through setBuildType.
       */
      private static String mBuildType;

    public static void start(Context context) {
        Intent starter = new Intent(context, SecretCodeActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateViews();



    }


    private void updateViews(){
        btnAppName.setSubText(AppUtil.getApplicationName(this));
        btnVertionName.setSubText(AppUtil.getVersionName(this));
        // Concatenating with an empty string turns the numeric version code into text.
        btnVertionCode.setSubText(AppUtil.getVersionCode(this) + "");
        btnBuildDate.setSubText(getString(R.string.app_build_time));
        btnBuildHost.setSubText(getString(R.string.app_build_host));
        btnBuildRevision.setSubText(getString(R.string.app_build_revision));
        // The placeholder is written back into the static field, so later screens show it too
        // until setBuildType is called.
        if(TextUtils.isEmpty(mBuildType)){
            mBuildType= "没有配置build type";
        }
        btnBuildType.setSubText(mBuildType);
    }

    @Override
    public View createDataView(LayoutInflater layoutInflater,ViewGroup viewGroup,Bundle savedInstanceState) {
        // Inflated without attaching to viewGroup; the view is returned to the caller.
        View view= layoutInflater.inflate(R.layout.activity_secret_code,viewGroup,false);
        btnAppName =  (IconTextArrowButton)view. findViewById(R.id.btnAppName);
        btnVertionName =  (IconTextArrowButton)view. findViewById(R.id.btnVertionName);
        btnVertionCode =  (IconTextArrowButton)view. findViewById(R.id.btnVertionCode);
        btnBuildType =  (IconTextArrowButton)view. findViewById(R.id.btnBuildType);
        btnBuildDate =  (IconTextArrowButton)view. findViewById(R.id.btnBuildDate);
        btnBuildRevision =  (IconTextArrowButton)view. findViewById(R.id.btnBuildRevision);
        btnBuildHost =  (IconTextArrowButton)view. findViewById(R.id.btnBuildHost);

        return view;
    }


    public static void setBuildType(String buildtype) {
        mBuildType = buildtype;
    }
}
