/*
 * Displays one message: its title, its formatted time and its HTML content rendered in a WebView.
 * initViews takes the Message from the intent, inflates the layout and binds the views. initData
 * then fills them, so it depends on initViews having run first. Links tapped in the content are
 * not followed in place: both shouldOverrideUrlLoading overloads hand the URL to the "/web/page"
 * route with sharing turned off.
 */
package com.briraria.buy.module.message;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.uicore.toolbar.UIToolbar;
import com.briraria.buy.R;

import java.text.SimpleDateFormat;

import org.dalmemex.flight.Flight;
import org.dalmemex.log.LogA;
import org.dalmemex.presentation.ControlActivity;

public class MessageDetailActivity extends ControlActivity {
    private UIToolbar mToolbar;
    private TextView mMessageTitleTextView;
    private TextView mMessageTimeTextView;
    private WebView mWebView;

    private Message message;
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The message must arrive as a Serializable extra; initData reads it with no null
        // check.
        message = (Message) getIntent().getSerializableExtra("message");
        setContentView(R.layout.activity_message_detail);
        mToolbar=findViewById(R.id.mToolbar);
        mMessageTitleTextView=findViewById(R.id.tv_message_title);
        mMessageTimeTextView=findViewById(R.id.tv_message_time);
        mWebView =findViewById(R.id.mWebView);
        mToolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mMessageTitleTextView.setText(message.getTitle());
        // getDate is formatted to second precision in the device's default locale and time zone.
        mMessageTimeTextView.setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(message.getDate()));
        LogA.d(message.toString());

        // The content is passed as raw HTML text, so '%' and '#' are kept as written; the
        // charset is UTF-8.
        mWebView.loadDataWithBaseURL(null, message.getContent(), "text/html", "UTF-8", null);

        WebSettings webSettings = mWebView.getSettings();
        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        mWebView.setWebViewClient(new WebViewClient() {
            // The request-based overload is used on API 21 and above, and the string overload on
            // older platforms. Returning true in both keeps the WebView from navigating by itself.
            @RequiresApi(api= Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                resolveUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                resolveUrl(url);
                return true;
            }

            private void resolveUrl(String url){
                 // The tapped URL is opened by a separate screen reached through the router, so
                 // this page keeps showing the message.
                 Flight.with(MessageDetailActivity.this)
                        .path("/web/page")
                        .withString("url",url)
                        .withBoolean("isShare",false)
                        .out();
            }
        });
        // A plain WebChromeClient is installed with no overridden callbacks.
        mWebView.setWebChromeClient(new WebChromeClient());
    }

}
