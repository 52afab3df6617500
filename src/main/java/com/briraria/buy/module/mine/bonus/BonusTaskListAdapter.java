/*
 * Shows the bonus task list as three cells: a header line with the remaining score, the newer
 * tasks and the daily tasks. updateSource is the entry point for new data. It formats the header,
 * drops completed newer tasks, hands each list to its cell and then calls notifySuccess. A private
 * decoration draws thin divider lines under the task rows of both task cells.
 */
package com.briraria.buy.module.mine.bonus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.TaskListBean;
import com.obbemex.shop.repository.net.ServerField;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.List;
import java.util.ListIterator;

import org.dalmemex.view.recyclerview.RecyclerViewCell;
import org.dalmemex.view.recyclerview.ViewCellAdapter;

public class BonusTaskListAdapter extends DefaultRecyclerViewAdapter {
    private HeaderListCell headerListCell;
    private TaskItemCell newerTaskCell;
    private TaskItemCell dailyTaskCell;
    private Context mContext;

    /**
     * Cells are added in the order header, newer, daily; the type numbers 0 and 1 pick each task
     * cell's category title.
     */
    public BonusTaskListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new ItemDecoration());
        headerListCell = new HeaderListCell();
        newerTaskCell = new TaskItemCell(0);
        dailyTaskCell = new TaskItemCell(1);

        addCell(headerListCell);
        addCell(newerTaskCell, "newer");
        addCell(dailyTaskCell, "daily");
        mContext = context;
    }

    /**
     * Expects a non-null bean. The header text is the remaining score inserted into
     * format_task_message.
     */
    public void updateSource(TaskListBean taskListBean) {
        headerListCell.updateSource(mContext.getString(R.string.format_task_message, String.valueOf(taskListBean.getRemain_score())));

        List<TaskListBean.TaskItemBean> newerList = taskListBean.getNewerList();
        //只显示未完成的新人任务
        if (newerList != null) {
            // Completed entries are removed through the iterator from the list that getNewerList
            // returned. When none remain, the newer cell's count drops to zero and its whole
            // section disappears.
            ListIterator<TaskListBean.TaskItemBean> iterator = newerList.listIterator();
            while (iterator.hasNext()) {
                TaskListBean.TaskItemBean taskItemBean = iterator.next();
                if (ServerField.booleanValue(taskItemBean.getState())) {
                    iterator.remove();
                }
            }
        }
        newerTaskCell.updateSource(newerList);
        dailyTaskCell.updateSource(taskListBean.getDailysList());
        notifySuccess();
    }

    /**
     * Draws a line under each item row of a TaskItemCell, divider_height_thin tall, starting
     * spacing_normal in from the row's left edge and reaching its right edge. Category rows,
     * expand rows and the header row get no line. The paint colour is re-read on every draw pass.
     */
    private static class ItemDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint = new Paint();

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            mPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.divider_default));
            int childCount = parent.getChildCount();
            Context context = parent.getContext();
            int lineHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height_thin);
            int startSpace = context.getResources().getDimensionPixelOffset(R.dimen.spacing_normal);
            ViewCellAdapter adapter = (ViewCellAdapter) parent.getAdapter();
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(childView);
                RecyclerViewCell cell = adapter.getCell(adapterPosition);
                if (cell instanceof TaskItemCell) {
                    int cellPosition = adapter.getCellInnerPosition(adapterPosition);
                    // -1 means the adapter position has no inner position in its cell, so nothing
                    // is drawn; viewType 1 is TaskItemCell's ITEM type.
                    if (cellPosition != -1) {
                        int viewType = cell.getItemViewType(cellPosition);
                        if (viewType == 1) {
                            c.drawRect(childView.getLeft() + startSpace, childView.getBottom(), childView.getRight(), childView.getBottom() + lineHeight, mPaint);
                        }
                    }
                }
            }

        }
    }
}
