/*
 * Adapts logistics entries into a vertical list of time and status rows and draws a timeline
 * beside them. The constructor sets a linear layout, the timeline decoration and an empty-page
 * view with the no-logistics text. LogisticsHolder inflates each row and binds an ItemBean's time
 * and status. ItemDecoration draws over every attached row a grey vertical segment in a 60dp left
 * gutter, a dot for the entry and a grey divider under the text. The row at adapter position 0
 * gets a dot in the primary colour.
 */
package com.briraria.buy.module.logistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.LogisticsListBean;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import org.utils.base.view.Dimens;

class LogisticsListAdapter extends SimpleCellListAdapter<LogisticsListAdapter.LogisticsHolder, LogisticsListBean.ItemBean> {

    public LogisticsListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new ItemDecoration());
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_default);
                setText(R.string.empty_page_no_logistics_info);
            }
        });
    }


    @Override
    public LogisticsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new LogisticsHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(LogisticsHolder holder, int position) {
        holder.position = position;
        holder.bindModel(getItem(position));
    }

    static class LogisticsHolder extends ViewHolderModel<LogisticsListBean.ItemBean> {
        private TextView tvDate;
        private TextView tvDetail;
        private int position;

        public LogisticsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_logistics, parent, false));
        }

        @Override
        public void bindModel(LogisticsListBean.ItemBean itemBean) {
            tvDate.setText(itemBean.getTime());
            tvDetail.setText(itemBean.getStatus());
        }

        @Override
        protected void bindView() {
            tvDate = findViewById(R.id.tv_date);
            tvDetail = findViewById(R.id.tv_detail);
        }
    }

    /**
     * 第一层突出显示当前订单状态
     */
    private static class ItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The two paints are reused on every frame. The circle colour is set again for each child
         * because the first row and the other rows share mCirclePaint.
         */
        private Paint mCirclePaint;
        private Paint mLinePaint;

        public ItemDecoration() {
            mCirclePaint = new Paint();
            mLinePaint = new Paint();
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);
            // getChildCount covers only attached children, so the first-row test uses each child's
            // adapter position and not the loop index.
            int count = parent.getChildCount();
            Context context = parent.getContext();
            mLinePaint.setColor(Color.parseColor("#999999"));
            // mX and mX2 bound a 2dp-wide line centred in the 60dp gutter. At density 2, 60dp is
            // 120px and 2dp is 4px, which gives 58 to 62.
            int mX = Dimens.px(context, 60) / 2 - Dimens.px(context, 2) / 2;
            int mX2 = Dimens.px(context, 60) / 2 + Dimens.px(context, 2) / 2;

            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);

                if (parent.getChildAdapterPosition(child) == 0) { //第一个
                    mCirclePaint.setColor(ContextCompat.getColor(context, R.color.v2_app_primary));
                    int height = Dimens.px(context, 10);

                    // This branch applies while the row's top lies within 10dp of the list edge on
                    // either side. Here the line and a 25px-radius dot start at 10dp minus |top|.
                    // With 10dp = 20px and top = -6, both start at y = 14 and the dot's centre is
                    // at 39. Otherwise they are offset from top and the dot's radius is 20.
                    if (height > Math.abs(child.getTop())) {
                        canvas.drawRect(mX, Dimens.px(context, 10) - Math.abs(child.getTop()), mX2, child.getBottom(), mLinePaint);
                        canvas.drawCircle(Dimens.px(context, 60) / 2, Dimens.px(context, 10) - Math.abs(child.getTop()) + 25, 25, mCirclePaint);
                    } else {
                        canvas.drawRect(mX, (child.getTop()) + Dimens.px(context, 10), mX2, child.getBottom(), mLinePaint);
                        canvas.drawCircle(Dimens.px(context, 60) / 2, (child.getTop()) + Dimens.px(context, 10) + 25, 20, mCirclePaint);
                    }
                } else {
                    mCirclePaint.setColor(0xff999999);
                    // The segment of a row partly scrolled above the list starts at y = 0, so only
                    // the visible part is drawn.
                    if (child.getTop() > 0) {
                        canvas.drawRect(mX
                                , child.getTop()
                                , mX2
                                , child.getBottom(), mLinePaint);
                    } else {
                        canvas.drawRect(mX
                                , 0f
                                , mX2
                                , child.getBottom(), mLinePaint);
                    }

                    // Every non-first row gets a 10px grey dot centred 10dp + 20px below its top,
                    // on the line's x.
                    canvas.drawCircle(Dimens.px(context, 60) / 2, (child.getTop()) + Dimens.px(context, 10) + 20, 10, mCirclePaint);
                }

                // The divider runs from 60dp past the row's left edge to 10dp before its right
                // edge. It hangs below the row's bottom and is divider_height_thin thick.
                canvas.drawRect(child.getLeft() + Dimens.px(context, 60),
                        child.getBottom() - 0,
                        child.getRight() - Dimens.px(context, 10),
                        child.getBottom() + parent.getResources().getDimensionPixelSize(R.dimen.divider_height_thin), mLinePaint);

                canvas.drawRect(child.getLeft() + Dimens.px(context, 60),
                        child.getBottom() - 0,
                        child.getRight() - Dimens.px(context, 10),
                        child.getBottom() + parent.getResources().getDimensionPixelSize(R.dimen.divider_height_thin), mLinePaint);
            }

        }
    }

}
