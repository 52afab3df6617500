/*
 * Shows the loaded goods record's HTML description in a WebView. It reads the record from the
 * hosting activity through GoodsDetailHost and reloads whenever the activity broadcasts
 * "GoodsDetailActivity_Update_goods".
 */
package com.velnenia.shop.module.goods.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.web.WebViewConfigurator;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.shop.R;

public class GoodsDetailFragment extends AbstractControlFragment {
  private WebView webView;
  private GoodsDetailHost host;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The hosting activity must implement GoodsDetailHost, or this cast throws ClassCastException
    // on attach.
    host = (GoodsDetailHost) context;
  }

  @NonNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_goods_detail, container, false);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Checking isResumed skips the hint calls the pager makes before the page is active; when this
    // page becomes visible, the toolbar becomes fully opaque.
    if (isVisibleToUser && isResumed()) {
      host.setToolbarAlpha(255);
    }
  }

  @Override
  public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    webView = view.findViewById(R.id.mWebView);
    WebViewConfigurator.configure(webView);
    // Called once at view creation in case the record was already loaded, then again on every
    // update broadcast.
    loadDescription();
    BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        loadDescription();
      }
    }, "GoodsDetailActivity_Update_goods");
  }

  private void loadDescription() {
    GoodsDetail goodsDetail = host.getGoods();
    // Before the first load the host returns null, so the WebView stays blank until the update
    // broadcast arrives.
    if (goodsDetail != null) {
      webView.loadDataWithBaseURL(null, goodsDetail.getDetails(), "text/html", "UTF-8", null);
    }
  }

}
