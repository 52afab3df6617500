/*
 * Two-step pay password setup: a ViewPager holds two copies of one page layout, the first for
 * entering a 6-character password and the second for repeating it. Typing the sixth character on
 * the first page moves the pager to the second page on its own. The second page's button compares
 * both inputs and, when they match, calls setPayKey with a commit loading dialog; on success it
 * sends a local "set_pay_password" broadcast and finishes. Pressing back on the second page
 * returns to the first and clears both inputs. The request's subscription is kept in a
 * RequestTracker that is cleared in onDestroy.
 */
package com.velnenia.shop.module.safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.PaymentService;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.GridInputView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.toolbar.UIToolbar;

public class SetPayPasswordActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private PayPasswordPage firstPage;
    private PayPasswordPage secondPage;
    private PaymentService payService;

    /**
     * Holds the set-password subscription under the key "setPayPassword", registered in
     * onSubscribe.
     */
    private RequestTracker requestManager = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        payService = DomainProvider.get(this).getPaymentService();
        setContentView(R.layout.activity_set_pay_password);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // Each page inflates its own copy of the same layout; the page is not attached to the
        // pager until the adapter adds it.
        firstPage = new PayPasswordPage(viewPager);
        firstPage.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, and this runs on every edit, so deleting to 5
                // characters and typing a sixth again advances once more.
                if (s.length() == 6) {//简单判断密码是否符合要求
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Hidden because reaching 6 characters already advances the pager; the listener and text
        // set in initData stay on the button but cannot be tapped while it is gone.
        firstPage.completeButton.setVisibility(View.GONE);
        // The second page keeps its button, which its own watcher enables only at exactly 6
        // characters.
        secondPage = new PayPasswordPage(viewPager);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setTitleText(R.string.set_pay_password);
        // Array order is pager position: index 0 is the first entry and index 1 the repeat, which
        // setCurrentItem(1) and onBackPressed rely on.
        pagerAdapter = new ViewPagerAdapter(new View[]{
                firstPage.getView(), secondPage.getView()
        });
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both pages attached, so destroyItem is not
        // called for either while switching.
        viewPager.setOffscreenPageLimit(2);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing the arrow through onBackPressed makes it step back from the second page
                // instead of closing the screen.
                onBackPressed();
            }
        });

        firstPage.setOnCompleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        firstPage.setDescription(R.string.set_pay_password);
        firstPage.setButtonText(getString(R.string.next_step));

        secondPage.setButtonText(getString(R.string.complete));
        secondPage.setDescription(R.string.repeat_set_pay_password);
        secondPage.setOnCompleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the text content of both inputs; for example "123456" against "123465"
                // shows the mismatch toast and sends nothing.
                if (TextUtils.equals(firstPage.getValue(), secondPage.getValue())) {
                    payService.setPayKey(secondPage.getValue().toString())
                            .subscribe(new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // The loading dialog shown in onSubscribe is dismissed in both
                                    // onSuccess and onFailure.
                                    DialogHelper.dismissLoading(SetPayPasswordActivity.this);
                                    ToastUtils.showToastText(getApplicationContext(),data);
                                    // The local broadcast with action "set_pay_password" reaches
                                    // only receivers registered in this app's process.
                                    LocalBroadcastManager.getInstance(SetPayPasswordActivity.this)
                                            .sendBroadcast(new Intent("set_pay_password"));
                                    finish();
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    DialogHelper.dismissLoading(SetPayPasswordActivity.this);
                                    ToastUtils.showToastText(getApplicationContext(),error.getErrorMessage());
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Runs when the request is subscribed, before any result, so
                                    // the loading dialog is up before onSuccess or onFailure
                                    // dismisses it.
                                    requestManager.put("setPayPassword",disposable);
                                    DialogHelper.showCommitLoading(SetPayPasswordActivity.this);
                                }
                            });
                }   else {
                    ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_set_pay_password_not_match);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the repeat page, back returns to page 0 and empties both inputs so both entries must
        // be typed again; clearing the first input gives length 0, so it does not re-advance.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            secondPage.clear();
            firstPage.clear();
        } else {
            // On the first page, back falls through to the default handling.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.clear();
    }


    /**
     * Adapter over a fixed array of prebuilt views: instantiateItem adds the view and returns it
     * as the page key, and isViewFromObject matches by identity.
     */
    private static class ViewPagerAdapter extends PagerAdapter {
        private View[] views;

        public ViewPagerAdapter(View[] views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // The view must be detached here because instantiateItem adds the same instance again,
            // and Android rejects adding a view that still has a parent.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views[position]);
            return views[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * One password step: a description label, a grid input and a button that is enabled only while
     * the input holds exactly 6 characters.
     */
    private static class PayPasswordPage {
        private View view;
        private TextView descriptionLabel;
        private GridInputView inputView;
        private TextView completeButton;

        PayPasswordPage(ViewPager viewPager) {
            // Inflated against the pager for its layout parameters but not attached, since the
            // adapter adds it.
            view = LayoutInflater.from(viewPager.getContext())
                    .inflate(R.layout.layout_set_pay_password, viewPager, false);
            descriptionLabel = view.findViewById(R.id.payDescriptionLabelView);
            inputView = view.findViewById(R.id.mInputView);
            completeButton = view.findViewById(R.id.completeButton);
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // For example, 5 characters disable the button and 6 enable it; 7 would also
                    // disable it.
                    completeButton.setEnabled(s.length() == 6);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        public void clear() {
            // Setting empty text fires the text watchers, which disable the button again.
            inputView.setText("");
        }

        public CharSequence getValue() {
            return inputView.getText().toString();
        }

        public void setDescription(int resId) {
            descriptionLabel.setText(resId);
        }

        public void setOnCompleteClickListener(View.OnClickListener listener) {
            completeButton.setOnClickListener(listener);
        }

        public void setButtonText(CharSequence text) {
            completeButton.setText(text);
        }

        public View getView() {
            return view;
        }
    }
}
