/*
 * Shows the banana usage rules as a bottom dialog whose body is a WebView filled with HTML fetched
 * from the banana repository. onViewCreated sets the title and close button, then starts
 * fetchUseRule on the io scheduler with results delivered on the Android main thread. The
 * subscription is kept so that onDestroyView can dispose it. onActivityCreated sizes the window to
 * full width and 0.665 of the screen height, anchored to the bottom.
 */
package com.velnenia.shop.module.home.banana;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.data.BannerUseRuleEntity;
import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;
import io.reactivex.disposables.Disposable;

/**
 * BananaFragmentV3 opens this dialog from its rule icon under the tag BananaUserRuleWindow.
 */
public class BananaUserRuleWindow2 extends DialogFragment {
    private TextView titleView;
    private ImageView closeView;
    private WebView ruleWebView;
    private io.reactivex.disposables.Disposable disposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the no-title BottomDialog style before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.window_goods_server_description2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = view.findViewById(R.id.mTitleTextView);
        this.closeView = view.findViewById(R.id.mCloseView);
        this.ruleWebView = view.findViewById(R.id.wvBananaUseRule);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        this.titleView.setText("乐享香蕉使用规则");

        // The request starts on every view creation. observeOn(mainThread) is needed because
        // showRule touches the WebView.
        RepositoryProvider.from(getContext())
                .getBananaRepository()
                .fetchUseRule()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<BannerUseRuleEntity>() {
                    @Override
                    public void onSubscribe(Disposable subscription) {
                        // Stored so that onDestroyView can dispose the request if the dialog
                        // closes before a response arrives.
                        disposable = subscription;
                    }

                    @Override
                    public void onSuccess(BannerUseRuleEntity bannerUseRuleEntity) {
                        showRule(bannerUseRuleEntity);
                    }

                    @Override
                    public void onFailure(ApiError e) {

                    }

                    public void showRule(BannerUseRuleEntity bannerUseRuleEntity) {
                        // The content is loaded as UTF-8 HTML with a null base URL and no history
                        // URL, so the WebView renders the rule text from the string itself.
                        ruleWebView.loadDataWithBaseURL(
                                null,
                                bannerUseRuleEntity.getContent(),
                                "text/html",
                                "UTF-8",
                                null
                        );
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        if (context == null || dialog == null) {
            return;
        }
        // A tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Sizing matches the older rule window: a screen height of 1920 gives a window height of
        // 1276.
        lp.height = (int) ((DensityUtils.getScreenHeight(context) * 0.665));
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the fetch so that a late response does not call loadDataWithBaseURL on the
        // WebView of a destroyed view.
        DisposableUtils.disposeQuietly(disposable);
    }
}
