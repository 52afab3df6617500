/*
 * Newcomer promotion dialog shown as an untitled DialogFragment. The close button dismisses it;
 * the receive button opens login when the user is logged out and then dismisses in both cases.
 * Once the activity exists, it pins the window to the top with a computed vertical offset and lets
 * a touch outside cancel it.
 */
package com.briraria.buy.module.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briraria.buy.R;
import com.briraria.buy.UserCenter;

import org.dalmemex.flight.Flight;
import org.utils.base.view.Dimens;
import org.utils.base.view.StatusBar;

public class NewerActivityDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DefaultDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_newer_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.action_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserCenter.isLogin()){
                    Flight.with(getContext()).path("/passport/login").out();
                }
                dismiss();
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the method then
        // leaves the window alone.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centers a content height of Dimens.px(345F) on the screen, then subtracts the status bar
        // and 40 more. For example, with a 1920 screen, 1035 for the content and a 72 status bar:
        // (1920-1035)/2 = 442, minus 72 gives 370, minus 40 gives 330.
        lp.y = (Dimens.getPhoneScreenParam(getActivity())[1] - Dimens.px(getContext(), 345F)) / 2 - StatusBar.getStatusBarHeight(getContext()) - 40;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
    }
}
