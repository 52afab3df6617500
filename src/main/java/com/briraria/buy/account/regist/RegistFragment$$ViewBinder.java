/*
 * Assigns RegistFragment's four input views: the send-code button, the phone field, the password
 * field and the code field. It also routes clicks on the send-code button, the register button,
 * the go-to-login link and the agreement link to the single onViewClicked method, which tells them
 * apart by view id. Each lookup uses findRequiredView, so a layout missing any of these ids fails
 * at bind time rather than at click time. unbind clears only the four fields and leaves the click
 * listeners on the views.
 */
package com.briraria.buy.account.regist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.customviews.edittext.PasswordEditText;
import com.briraria.buy.R;

public class RegistFragment$$ViewBinder<T extends RegistFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.send_yz_regist, "field 'mSendYzRegist' and method 'onViewClicked'");
        target.mSendYzRegist = finder.castView(view, R.id.send_yz_regist, "field 'mSendYzRegist'");
        // DebouncingOnClickListener passes a click on only if no other click is already being
        // handled, so a rapid double tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.itiemPhone_regist, "field 'mItiemPhoneRegist'");
        target.mItiemPhoneRegist = finder.castView(view, R.id.itiemPhone_regist, "field 'mItiemPhoneRegist'");
        view = finder.findRequiredView(source, R.id.setPassword, "field 'mSetPassword'");
        target.mSetPassword = finder.castView(view, R.id.setPassword, "field 'mSetPassword'");
        view = finder.findRequiredView(source, R.id.yzPassword_regist, "field 'mYzPasswordRegist'");
        target.mYzPasswordRegist = finder.castView(view, R.id.yzPassword_regist, "field 'mYzPasswordRegist'");
        // The register button, login link and agreement link have no field in the fragment. They
        // are looked up only so a listener can be attached.
        view = finder.findRequiredView(source, R.id.btnRegist, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvGotoLogin, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvResitAgreement, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are nulled. Callbacks in the fragment check mSendYzRegist for null to detect
     * that the view is gone.
     */
    @Override public void unbind(T target) {
        target.mSendYzRegist = null;
        target.mItiemPhoneRegist = null;
        target.mSetPassword = null;
        target.mYzPasswordRegist = null;
    }
}
