/*
 * Failure status view that only inflates layout_page_failure into itself and reports status code
 * 1; it keeps no state and ignores controller attach and detach.
 */
package com.velnenia.uicore.status;

import android.content.Context;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UILinearLayout;
import org.b.a.statusbar.StatusLayout;

/**
 * 页面加载失败界面显示
 * 失败界面
 */

public class FailureStatusView extends UILinearLayout implements StatusLayout.StatusView {
    public FailureStatusView(Context context) {
        super(context);
        inflate(context, R.layout.layout_page_failure, this);
    }

    @Override
    public void onAttach(StatusLayout controller) {
    }

    @Override
    public void onDetach(StatusLayout controller) {
    }

    @Override
    public int getStatus() {
        return 1;
    }
}
