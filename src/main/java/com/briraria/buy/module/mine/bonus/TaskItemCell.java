/*
 * Renders one task section, newer (type 0) or daily (type 1), as a category title row, several
 * task rows and a final expand/collapse row. The list and currentShowCount together define the
 * rows. getCount, getItemViewType and onBindViewHolder all put the title at position 0 and the
 * expand row at the last position, with list entries at position - 1 in between. Three tasks show
 * until the expand row is tapped, which changes currentShowCount and notifies the inserted or
 * removed rows; updateSource resets the section to collapsed.
 */
package com.briraria.buy.module.mine.bonus;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmemex.drawable.GradientDrawableHelper;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.TaskListBean;
import com.obbemex.shop.repository.net.ServerField;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;
import org.utils.base.view.Dimens;

public class TaskItemCell extends RecyclerViewCell<RecyclerView.ViewHolder> {
    private final static int CATEGORY = 0;
    private final static int ITEM = 1;
    private final static int EXPAND = 2;

    private List<TaskListBean.TaskItemBean> list;
    private int type;
    private final static int MIN_SHOW_COUNT = 3;
    /**
     * Number of task rows currently shown. It is MIN_SHOW_COUNT, or the list size when the list is
     * shorter, and the full list size while expanded.
     */
    private int currentShowCount = MIN_SHOW_COUNT;

    private boolean isExpand = false;

    public TaskItemCell(int type) {
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        if (viewType == CATEGORY) {
            return new CategoryHolder(inflater, parent);
        } else if (viewType == EXPAND) {
            return new ExpandHolder(inflater, parent);
        } else {
            return new TaskHolder(inflater, parent);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            if (type == 0) {
                categoryHolder.tvCategoryName.setText(R.string.newer_task);
            } else if (type == 1) {
                categoryHolder.tvCategoryName.setText(R.string.daily_task);
            }
        } else {
            if (holder instanceof TaskHolder) {
                TaskHolder taskHolder = (TaskHolder) holder;
                // Row n shows list entry n - 1 because row 0 is the category title.
                taskHolder.bindModel(list.get(position - 1));
            } else if (holder instanceof ExpandHolder) {
                ExpandHolder expandHolder = (ExpandHolder) holder;
                expandHolder.ivArrow.setImageResource(isExpand ? R.drawable.ic_arrow_gray_top : R.mipmap.ic_arrow_gray_bottom);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Take five tasks: collapsed rows are 0 to 4, with the expand row at 4.
                        // Expanding sets currentShowCount to 5, inserts two rows at 4 and
                        // refreshes the expand row, now at 6. Collapsing removes two rows from 4
                        // and refreshes row 4, the expand row again. With three or fewer tasks no
                        // rows change and only the arrow row is refreshed.
                        isExpand = !isExpand;
                        if (!isExpand) {
                            if (currentShowCount <= MIN_SHOW_COUNT) {
                                notifyItemChanged(getCount() - 1);
                            } else {
                                currentShowCount = MIN_SHOW_COUNT;
                                notifyItemRangeRemoved(MIN_SHOW_COUNT + 1, CollectionUtils.listSize(list) - MIN_SHOW_COUNT);
                                notifyItemChanged(MIN_SHOW_COUNT + 1);
                            }
                        } else {
                            if (CollectionUtils.listSize(list) <= MIN_SHOW_COUNT) {
                                notifyItemChanged(getCount() - 1);
                            } else {
                                currentShowCount = CollectionUtils.listSize(list);
                                notifyItemRangeInserted(MIN_SHOW_COUNT + 1, CollectionUtils.listSize(list) - MIN_SHOW_COUNT);
                                notifyItemChanged(getCount() - 1);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The last row is EXPAND even when the list has fewer than MIN_SHOW_COUNT entries, so every
     * non-empty section ends with the arrow row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return CATEGORY;
        } else if (position == getCount() - 1) {
            return EXPAND;
        } else {
            return ITEM;
        }
    }

    /**
     * Replaces the rows' data and collapses the section: two tasks give currentShowCount 2, five
     * tasks give 3. Nothing is notified here; BonusTaskListAdapter calls notifySuccess after all
     * cells are updated.
     */
    public void updateSource(List<TaskListBean.TaskItemBean> list) {
        this.list = list;
        isExpand = false;
        currentShowCount = CollectionUtils.listSize(list) < MIN_SHOW_COUNT ? CollectionUtils.listSize(list) : MIN_SHOW_COUNT;

    }

    /**
     * An empty list hides the section. Otherwise the title and expand rows are added to the shown
     * tasks, so three shown tasks give five rows.
     */
    @Override
    public int getCount() {
        int count = CollectionUtils.listSize(list);
        if (count == 0) {
            return 0;
        } else {
            return (currentShowCount) + 1 + 1;
        }
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        private TextView tvCategoryName;

        public CategoryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_bonus_task_category, parent, false));
            tvCategoryName = (TextView) itemView.findViewById(R.id.tv_task_category_name);
        }
    }

    static class TaskHolder extends ViewHolderModel<TaskListBean.TaskItemBean> {

        private TextView tvName;
        private TextView tvDescription;
        private TextView tvStatus;
        private Context mContext;

        public TaskHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_bonus_task, parent, false));
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(TaskListBean.TaskItemBean model) {
            tvName.setText(model.getName());
            tvDescription.setText(mContext.getString(R.string.format_bonus_score_exp, String.valueOf(model.getScore())));
            updateStatusView(model.getState());
        }

        /**
         * When ServerField.booleanValue(state) is true the task shows as completed: grey text on a
         * grey rounded background. Otherwise it shows orange text on a white rounded background
         * with a thin orange outline.
         */
        private void updateStatusView(int state) {
            if (ServerField.booleanValue(state)) {
                tvStatus.setTextColor(Color.parseColor("#C1C1C1"));
                tvStatus.setBackground(new GradientDrawableHelper.Builder().setRadius(Dimens.px(mContext, 20)).setBackgroundColor(Color.parseColor("#F2F2F2")).build().createDrawable());
                tvStatus.setText(R.string.completed);
            } else {
                tvStatus.setTextColor(Color.parseColor("#ffb454"));
                tvStatus.setText(R.string.not_complete);
                tvStatus.setBackground(new GradientDrawableHelper.Builder().setRadius(Dimens.px(mContext, 20)).setBackgroundColor(Color.parseColor("#FFFFFF")).setStrokeColor(Color.parseColor("#ffb454"), Dimens.px(mContext, 1F)).build().createDrawable());
            }
        }

        /**
         * Fills the three text views of the row; bindModel and updateStatusView need them set.
         */
        @Override
        protected void bindView() {
            tvName = (TextView) findViewById(R.id.tv_task_name);
            tvDescription = (TextView) findViewById(R.id.tv_task_description);
            tvStatus = (TextView) findViewById(R.id.tv_receive_status);
        }
    }

    static class ExpandHolder extends RecyclerView.ViewHolder {
        private ImageView ivArrow;

        public ExpandHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_expand, parent, false));
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }
}
