/*
 * Supplies one header row showing a text message to the task list. Until updateSource gives it a
 * non-null message its count is zero, so the row is absent. The message is only stored here;
 * BonusTaskListAdapter.updateSource calls notifySuccess after setting it.
 */
package com.briraria.buy.module.mine.bonus;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

public class HeaderListCell extends RecyclerViewCell<HeaderListCell.HeaderHolder> {

    private CharSequence message;

    @Override
    protected HeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(HeaderHolder viewHolder, int position) {
        viewHolder.tvTaskMessage.setText(message);
    }

    public void updateSource(CharSequence message) {
        this.message = message;
    }

    @Override public int getCount() {
        return message == null ? 0 : 1;
    }


    static class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView tvTaskMessage;

        public HeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_bonus_task_header, parent, false));
            tvTaskMessage = (TextView) itemView.findViewById(R.id.tv_task_message);
        }
    }

}
