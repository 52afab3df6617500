/*
 * Bottom dialog that builds its own view in code from one teacher bean: a round avatar loaded
 * through GlideHelper, the lesson price and the class size limit.
 */
package com.briraria.buy.childstudy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.android.frameworkbase.dialog.base.BottomDialogFragment;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.childstudy.beans.CourseOptionsBean;

/**
 * 老师简介：头像、课时价格和班级人数上限
 */
public class TeacherSummaryFragment extends BottomDialogFragment {

    private CourseOptionsBean.GradesBean.StoresBean.TeachersBean mTeacher;

    /**
     * The no-arg constructor leaves mTeacher null, and onCreateView then dismisses the dialog.
     */
    public TeacherSummaryFragment() {
    }

    public TeacherSummaryFragment(CourseOptionsBean.GradesBean.StoresBean.TeachersBean teacher) {
        mTeacher = teacher;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // This is 16 dp in pixels, so at density 2.0 it is 32 px; it is used as the padding and as
        // a quarter of the avatar's side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (mTeacher == null) {
            // The allowing-state-loss variant avoids an exception if state is already saved, and
            // the empty padded layout is still returned.
            dismissAllowingStateLoss();
            return layout;
        }
        ImageView ivIcon = new ImageView(getContext());
        // The avatar is a 4 × padding square, 64 dp, which is 128 px at density 2.0.
        layout.addView(ivIcon, new LinearLayout.LayoutParams(padding * 4, padding * 4));
        GlideHelper.loadImageWithRound(getContext(), ivIcon, mTeacher.getAvatar());
        TextView tvPrice = new TextView(getContext());
        tvPrice.setText("课时价格：￥" + mTeacher.getPrice());
        layout.addView(tvPrice);
        TextView tvLimit = new TextView(getContext());
        tvLimit.setText("班级人数上限：" + mTeacher.getStudent_limit() + "人");
        layout.addView(tvLimit);
        return layout;
    }
}
