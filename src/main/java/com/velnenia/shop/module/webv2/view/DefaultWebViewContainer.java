/*
 * Frames a WebView with overlays that page logic can toggle through WebViewHost: a white blank
 * cover and a failure page, stacked above the WebView in that order. setWebView builds the whole
 * hierarchy, so every other method is a no-op, or returns 0, until it has run. Progress calls are
 * forwarded to a thin bar placed inside the WebView.
 */
package com.velnenia.shop.module.webv2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velnenia.shop.module.webv2.WebFailurePageView;
import org.b.a.statusbar.DensityUtils;

public class DefaultWebViewContainer extends FrameLayout implements WebViewHost {
    DefaultWebProgressBar progressBar;
    private View failureView;
    private View.OnClickListener failureClickListener;
    private View blankView;

    public DefaultWebViewContainer(@NonNull Context context) {
        super(context);
    }

    public void setWebView(@NonNull WebView webView){
        // Calling setWebView again discards the previous WebView and overlays and builds fresh
        // ones.
        this.removeAllViews();
        progressBar = new DefaultWebProgressBar(getContext());
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.addView(progressBar);

        addView(webView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        blankView = new View(getContext());
        FrameLayout.LayoutParams blankLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The 2dp top margin equals the progress bar's measured height, so the bar stays uncovered
        // while the blank view hides the page.
        blankLayoutParams.topMargin = DensityUtils.dp2px(getContext(),2);
        blankView.setLayoutParams(blankLayoutParams);
        blankView.setBackgroundColor(Color.WHITE);
        blankView.setVisibility(GONE);
        addView(blankView);

        failureView = new WebFailurePageView(getContext());
        failureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        failureView.setVisibility(GONE);
        addView(failureView);

        // Applies a listener that was set before the failure view existed.
        setFailurePageClickListener(failureClickListener);
    }

    @Override
    public void setShowBlankView(boolean show) {
        if(blankView != null){
            blankView.setVisibility(show? VISIBLE : GONE);
        }
    }

    @Override
    public void setShowFailurePageView(boolean show) {
        if(failureView != null){
            failureView.setVisibility(show? VISIBLE : GONE);
        }
    }

    /**
     * Stores the listener so that a later setWebView can reattach it to the new failure view.
     */
    public void setFailurePageClickListener(View.OnClickListener listener){
        failureClickListener = listener;
        if(failureView != null){
            failureView.setOnClickListener(listener);
        }
    }

    public void setProgress(int progress){
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
    }


    @Override
    public void onProgressChanged(int newProgress) {
        if(progressBar != null){
            progressBar.onProgressChanged(newProgress);
        }
    }

    /**
     * Reports the last value the bar received, not the animated width.
     */
    public int getProgress() {
        if(progressBar != null){
            return progressBar.getProgress();
        }else{
            return 0;
        }

    }

}
