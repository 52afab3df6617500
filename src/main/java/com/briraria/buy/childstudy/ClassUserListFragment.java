/*
 * Lists the students of a class in a list without pull-to-refresh, showing each student's rounded
 * avatar, nickname and join date. It fetches nothing itself, because onStartLoading is empty. Rows
 * appear only when the owner calls updateList, which appends student beans to the adapter's data.
 * The inner adapter inflates one row layout per item and fills it through ItemViewHolder.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.frameworkbase.utils.DateTimeUtil;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;

import java.util.Date;
import java.util.List;

public class ClassUserListFragment extends SwipeListFragment {

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Refresh is switched off after the base class has built the view, since the data is
        // pushed in from outside instead of being loaded here.
        setPullToRefreshEnable(false);
        return root;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public RecyclerViewBaseAdapter createAdapter() {
        return new TemplateListAdapter(getActivity());
    }

    /**
     * Left empty, so the list stays blank until updateList supplies students.
     */
    @Override public void onStartLoading() {

    }

    /**
     * Row taps are ignored.
     */
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    public class TemplateListAdapter extends RecyclerViewBaseAdapter<MyCourseClassDetailActivity.ResponseBean.StudentsBean> {

        public TemplateListAdapter(Context context) {
            super(context);
        }

        @Override public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_my_class_detail));
        }

        @Override public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // position is supplied by the list and indexes the adapter's data, which updateList
            // fills.
            MyCourseClassDetailActivity.ResponseBean.StudentsBean bean = getData().get(position);

            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            GlideHelper.loadImageWithRound(getActivity(), holder.ivIcon, bean.getAvatar());
            holder.tvName.setText(bean.getNick_name());
            Date date=new Date(bean.getJoin_date());

            // DateTimeUtil turns the join date into the text shown under the name.
            holder.tvDate.setText(DateTimeUtil.getDateStr(date));
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivIcon) ImageView ivIcon;
            @Bind(R.id.tvName) TextView tvName;
            @Bind(R.id.tvDate) TextView tvDate;
            @Bind(R.id.lytMain) RelativeLayout lytMain;

            ItemViewHolder(View view) {
                super(view);
                // Fills the four @Bind fields from the row view through the generated
                // ItemViewHolder binder.
                ButterKnife.bind(this, view);
            }

        }

    }

    public void updateList(List<MyCourseClassDetailActivity.ResponseBean.StudentsBean> studentsBeanList) {
        // Appends instead of replacing, so passing the same students twice shows them twice. The
        // full notify then redraws every row.
        getAdapter().getData().addAll(studentsBeanList);
        getAdapter().notifyDataSetChanged();
    }
}
