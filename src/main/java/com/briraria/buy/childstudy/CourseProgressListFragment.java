/*
 * Shows a non-refreshable list of course schedulings, with one row per scheduling giving its label
 * and a colour-coded state label. Rows enter only through `updateList`, which appends to the
 * adapter's data. `onStartLoading` is empty, so nothing is fetched by the fragment itself. Tapping
 * any row opens `QrCodeActivity` with the same fixed string, whatever the position.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.buy.R;

import java.util.List;

public class CourseProgressListFragment extends SwipeListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Disabled after `super.onCreateView` so the base view is already in place; with
        // `onStartLoading` empty, a pull would have nothing to load.
        setPullToRefreshEnable(false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TemplateListAdapter(getActivity());
    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `position` and `id` are ignored, so every row starts the same QR screen with the same
        // argument.
        QrCodeActivity.start(getActivity(), "123sfwergyasrhargh");
    }

    public class TemplateListAdapter extends RecyclerViewBaseAdapter<MyCourseProgressDetailActivity.ResponseBean.SchedulingsBean> {

        public TemplateListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            // Each row is inflated from `listitem_my_course_progress` through the base adapter
            // helper and wrapped in an `ItemViewHolder`, whose constructor binds the two labels.
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_my_course_progress));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            MyCourseProgressDetailActivity.ResponseBean.SchedulingsBean bean = getData().get(position);
            holder.tvCourseName.setText(bean.getLabel());

            // State 0 is drawn green, and 1 and 2 grey. Any other value keeps whatever colour the
            // recycled view last had, while its text becomes empty through `getStateString`.
            if (bean.getState() == 0) {
                holder.tvCourseState.setTextColor(Color.parseColor("#3AC551"));
            } else if (bean.getState() == 1) {
                holder.tvCourseState.setTextColor(Color.parseColor("#666666"));
            } else if (bean.getState() == 2) {
                holder.tvCourseState.setTextColor(Color.parseColor("#666666"));
            }
            holder.tvCourseState.setText(getStateString(bean.getState()));

        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvCourseName)
            TextView tvCourseName;
            @Bind(R.id.tvCourseState)
            TextView tvCourseState;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each scheduling twice,
     * and `notifyDataSetChanged` then redraws every row. `schedulings` must be non-null, since
     * `addAll` throws on a null collection.
     */
    public void updateList(List<MyCourseProgressDetailActivity.ResponseBean.SchedulingsBean> schedulings) {
        getAdapter().getData().addAll(schedulings);
        getAdapter().notifyDataSetChanged();
    }

//    schedulingState	number	状态：0待开始 1 组建中 2 已结束

    public static final String getStateString(int state) {
        // Maps 0, 1 and 2 to the labels listed in the comment above. Any other value, negatives
        // included, falls through the switch and returns the empty string.
        String stateStr = "";
        switch (state) {
            case 0:
                stateStr = "待开始";
                return stateStr;
            case 1:
                stateStr = "组建中";
                return stateStr;
            case 2:
                stateStr = "已结束";
                return stateStr;
        }
        return stateStr;
    }

}
