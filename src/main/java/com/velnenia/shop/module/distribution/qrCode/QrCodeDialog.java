/*
 * Bottom dialog offering two actions, save picture and share. Each button forwards its click to
 * the listener that the host set with setListener, then closes the dialog. The dialog takes the
 * BottomDialog style with no title, and its window is adjusted through DialogWindowHelper once the
 * host activity exists.
 */
package com.velnenia.shop.module.distribution.qrCode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.dialog.view.DialogWindowHelper;

public class QrCodeDialog extends DialogFragment {
    /**
     * Set by the host before showing; if it is null, the buttons only close the dialog.
     */
    private OnQrCodeActionListener listener;
    public interface OnQrCodeActionListener {

        /**
         * 当单击 保存图片按钮 时触发
         */
        void onSavePicture();

        /**
         * 当单击 分享按钮 时触发
         */
        void onShare();
    }
    public void setListener(OnQrCodeActionListener listener) {
        this.listener = listener;
    }
    private TextView savePictureTv,shareTv;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the title-less BottomDialog
        // style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_distribute_qr_code, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        savePictureTv = (TextView) rootView.findViewById(R.id.mSavePictureTv);
        shareTv = (TextView) rootView.findViewById(R.id.mShareTv);
        // The listener is called first and the dialog dismissed afterwards, so the host's action
        // starts while the dialog is still attached.
        savePictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onSavePicture();
                }
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onShare();
                }
                dismissAllowingStateLoss();
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because getDialog() exists by this point, so the window adjustment has a
        // dialog to work on.
        DialogWindowHelper.applyWindow(getContext(), getDialog());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
