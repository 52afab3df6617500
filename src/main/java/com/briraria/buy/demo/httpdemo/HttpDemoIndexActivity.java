/*
 * Index screen for the HTTP demos. Its layout holds buttons whose @OnClick handlers start other
 * demo activities with explicit intents. The handlers are package-private so the binder in this
 * package can call them.
 */
package com.briraria.buy.demo.httpdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

public class HttpDemoIndexActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.activity_http_demo_index, null);
    }


    @OnClick(R.id.btnPostJson)
    void onPostJsonClicked()
    {
        // Explicit intent with no extras; each button handler below follows the same pattern with
        // its own target activity.
        Intent intent = new Intent(HttpDemoIndexActivity.this, RegisterLoginDemoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnGetSingleData)
    void onGetSingleDataClicked()
    {

    }

    @OnClick(R.id.btnGetListData)
    void onGetListDataClicked()
    {
        Intent intent = new Intent(this, RequestDemoListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnGetListDataFromAssets)
    void onGetListDataFromAssetsClicked()
    {
        Intent intent = new Intent(this, RequestDemoAssetListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnTitleItemDecoration)
    void onTitleItemDecorationClicked()
    {
        Intent intent = new Intent(this, ItemDecorationDemoListActivity.class);
        startActivity(intent);
    }
}
