/*
 * Lists tracking entries, each row showing an entry's time and status, and draws a timeline over
 * the rows with an item decoration. For each attached row, the decoration draws a vertical line in
 * a 60dp left gutter, a dot on that line, and a thin divider under the row, from the gutter to
 * 10dp before the right edge. The row at adapter position 0 gets a different dot colour, a larger
 * dot, and a line that starts lower.
 */
package com.briraria.buy.v2.module.logistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.LogisticsListBean;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

class LogisticsListAdapter extends SimpleCellListAdapter<LogisticsListAdapter.LogisticsHolder, LogisticsListBean.ItemBean> {

    public LogisticsListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new ItemDecoration());
    }

    @Override
    public LogisticsHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new LogisticsHolder(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(LogisticsHolder holder, int position) {
        // The holder records its position before the item at that index is bound.
        holder.position = position;
        holder.bindModel(getItem(position));
    }

    static class LogisticsHolder extends ViewHolderModel<LogisticsListBean.ItemBean> {

        private TextView tvDate;
        private TextView tvDetail;

        private int position;

        public LogisticsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_list_item_logistics, parent, false));
        }

        @Override
        public void bindModel(LogisticsListBean.ItemBean itemBean) {
            // Relies on bindView having assigned both text views; a null itemBean throws here.
            tvDate.setText(itemBean.getTime());
            tvDetail.setText(itemBean.getStatus());
        }

        @Override
        protected void bindView() {
            tvDate = (TextView) findViewById(R.id.tv_date);
            tvDetail = (TextView) findViewById(R.id.tv_detail);
        }
    }

    /**
     * 绘制时间轴
     */
    private static class ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Both paints are reused on every frame; their colours are set during each draw pass
         * rather than here.
         */
        private Paint mCirclePaint = new Paint();
        private Paint mLinePaint = new Paint();

        public ItemDecoration() {

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            // getChildCount counts only the rows currently attached, so only on-screen rows get
            // timeline pieces, and getChildAdapterPosition maps each one back to its item index.
            int dataSize = parent.getChildCount();
            Context context = parent.getContext();
            // The bounds below centre a 2dp-wide strip on the gutter middle. If dip2px gives 120
            // for 60dp and 4 for 2dp, then left = 60 - 2 = 58 and right = 60 + 2 = 62, and each
            // dot is centred at x = 120 / 2 = 60.
            mLinePaint.setColor(Color.parseColor("#999999"));
            //时间轴左边界
            final int lineVerticalLeft = DisplayUtils.dip2px(context, 60f) / 2 - DisplayUtils.dip2px(context, 2f) / 2;
            //时间轴右边界
            final int lineVerticalRight = DisplayUtils.dip2px(context, 60f) / 2 + DisplayUtils.dip2px(context, 2f) / 2;

            for (int i = 0; i < dataSize; i++) {
                final View view = parent.getChildAt(i); //获得子View
                int position = parent.getChildAdapterPosition(view);//获取view的position，即第几个item

                if (position == 0) { // 第一个
                    mCirclePaint.setColor(0xff2aff36);

                    // Worked case, if dip2px gives 20 for 10dp: with the row top at -8, 20 > 8, so
                    // the line starts at 20 - 8 = 12 and the dot centre at 12 + 25 = 37. With the
                    // top at -30, the else branch starts the line at -30 + 20 = -10.
                    if (DisplayUtils.dip2px(context, 10f) > Math.abs(view.getTop())) { //时间轴的顶部已经到达顶部，但是View还是没有顶到顶
                        c.drawRect(lineVerticalLeft, DisplayUtils.dip2px(context, 10f) - Math.abs(view.getTop()), lineVerticalRight, view.getBottom(), mLinePaint);
                        //圆点也画的被切割一样上下移动
                        c.drawCircle(DisplayUtils.dip2px(context, 60f) / 2, DisplayUtils.dip2px(context, 10f) - Math.abs(view.getTop()) + 25, 25, mCirclePaint);
                    } else { //头部在顶部
                        // The line starts 10dp below
                        // the row top.
                        c.drawRect(lineVerticalLeft, view.getTop() + DisplayUtils.dip2px(context, 10f), lineVerticalRight, view.getBottom(), mLinePaint);
                        // The radii 25, 20 and 10, and the added offsets 25 and 20, are raw pixels
                        // rather than dp, so dot size does not scale with screen density.
                        c.drawCircle(DisplayUtils.dip2px(context, 60f) / 2, view.getTop() + DisplayUtils.dip2px(context, 10f) + 25, 20, mCirclePaint);
                    }
                } else { //除了第一个
                    // Every row after the first gets the second dot colour and the smallest dot,
                    // radius 10.
                    mCirclePaint.setColor(0xff999999);
                    //向上的时间轴依然是从0开始
                    if (view.getTop() > 0) {
                        c.drawRect(lineVerticalLeft, view.getTop(), lineVerticalRight, view.getBottom(), mLinePaint);
                    } else {
                        // Clamping to 0 keeps the line from starting above the canvas when the row
                        // is partly scrolled off the top.
                        c.drawRect(lineVerticalLeft, 0, lineVerticalRight, view.getBottom(), mLinePaint);
                    }

                    //后面跟随的
                    c.drawCircle(DisplayUtils.dip2px(context, 60f) / 2, view.getTop() + DisplayUtils.dip2px(context, 10f) + 20, 10, mCirclePaint);
                }

                //绘制线条的动作
                //横向分割线
                c.drawRect(view.getLeft() + DisplayUtils.dip2px(context, 60f), view.getBottom(), view.getRight() - DisplayUtils.dip2px(context, 10f),
                        view.getBottom() + parent.getResources().getDimensionPixelSize(R.dimen.divider_height_thin), mLinePaint);

                c.drawRect(view.getLeft() + DisplayUtils.dip2px(context, 60f), view.getBottom(), view.getRight() - DisplayUtils.dip2px(context, 10f),
                        view.getBottom() + parent.getResources().getDimensionPixelSize(R.dimen.divider_height_thin), mLinePaint);
            }


        }
    }
}
