/*
 * A dialog lets the user pick one of two payment options and reports the choice to the hosting
 * context as a number. onAttach captures the host as the listener and rejects any host that does
 * not implement it. onCreateView inflates and binds the views. The check handlers keep the two
 * boxes from both being ticked by the user, and onViewClicked reports the mode and closes the
 * dialog. onDestroyView unbinds the views and onDetach drops the listener, so nothing is reported
 * once the host is gone.
 */
package com.briraria.buy.childstudy.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.briraria.android.frameworkbase.dialog.base.BaseDialogFragment;
import com.briraria.buy.R;

/**
 * 微信支付 or 支付宝支付dialogfragment
 */
public class ChoosePayModeFragment extends BaseDialogFragment {


    @Bind(R.id.ivClose)
    ImageView ivClose;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvNeedPay)
    TextView tvNeedPay;
    @Bind(R.id.tvZhifubao)
    TextView tvZhifubao;
    @Bind(R.id.cbZhifubao)
    CheckBox cbZhifubao;
    @Bind(R.id.tvWeixin)
    TextView tvWeixin;
    @Bind(R.id.cbWeixin)
    CheckBox cbWeixin;
    @Bind(R.id.btnPay)
    Button btnPay;

    @OnCheckedChanged(R.id.cbZhifubao)
    public void OnCbZhifubaoChecked(boolean checkd) {
        // Ticking one box clears the other; that clears fire the other handler with false, which
        // does nothing, so there is no loop. Unticking does nothing, so both boxes can end up
        // clear.
        if (checkd == true){
            cbWeixin.setChecked(false);
        }
    }
    @OnCheckedChanged(R.id.cbWeixin)
    public void OnCbWeixinChecked(boolean checkd){
        if (checkd == true){
            cbZhifubao.setChecked(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied against a
        // container.
        View view = inflater.inflate(R.layout.fragment_chose_pay_mode,null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view hierarchy is torn down.
        ButterKnife.unbind(this);
    }

    public interface OnSelectPayModeListener {
        void onPayModeSelected(int mode);
    }
    /**
     * Set in onAttach and cleared in onDetach; null means no host to notify.
     */
    OnSelectPayModeListener mListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, before any click can need the callback.
        if (context instanceof OnSelectPayModeListener) {
            mListener = (OnSelectPayModeListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSelectPayModeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick({R.id.btnPay, R.id.ivClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnPay:
                // Mode 1 means cbZhifubao and mode 2 means cbWeixin. If neither box is checked, no
                // mode is reported but the dialog still closes.
                if (mListener != null) {
                    if (cbZhifubao.isChecked()) {
                        mListener.onPayModeSelected(1);
                    }
                    if (cbWeixin.isChecked()) {
                        mListener.onPayModeSelected(2);
                    }
                }
                // Dismisses even if the host has already saved its state, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.ivClose:
                dismissAllowingStateLoss();
                break;
        }
    }
}
