package com.briraria.buy.v2.view.dialog;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

import java.util.List;

/**
 * 底部选项弹框。参数 "actionTextList" 为各项文字，点击某项回调其下标，由回调决定是否关闭
 */
public class SheetDialog extends DialogFragment implements DialogInterface {

    private DialogInterface.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(DialogInterface.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_dialog_sheet, container, false);
        LinearLayout containerActions = (LinearLayout) view.findViewById(R.id.container_actions);
        List<String> actionTextList = getArguments() == null ? null : getArguments().getStringArrayList("actionTextList");
        if (actionTextList != null) {
            for (int i = 0; i < actionTextList.size(); i++) {
                TextView item = (TextView) inflater.inflate(R.layout.v2_list_item_dialog_sheet, containerActions, false);
                item.setText(actionTextList.get(i));
                final int index = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(SheetDialog.this, index);
                        }
                    }
                });
                containerActions.addView(item);
            }
        }
        view.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }
}
