/*
 * Shows a full-width sheet pinned to the bottom of the screen that lists DialogAction entries and
 * reports which one was tapped. onCreate picks the style, and onCreateView inflates the layout.
 * onViewCreated fills a RecyclerView through the private Adapter from the "actionList" argument,
 * and onActivityCreated sizes and places the window. A tap travels from the adapter's
 * position-only callback to the dialog's two optional listeners: one gets the position, the other
 * the DialogAction itself. Listeners live only in fields, so they must be set on the instance
 * before a row is tapped.
 */
package com.briraria.buy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briraria.buy.R;

import java.util.List;

public class SheetDialog extends DialogFragment implements DialogInterface {

    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private DialogInterface.OnItemClickListener onItemClickListener;
    private DialogFactory.OnActionItemClickListener onActionItemClickListener;

    public void setOnActionItemClickListener(DialogFactory.OnActionItemClickListener onActionItemClickListener) {
        this.onActionItemClickListener = onActionItemClickListener;
    }

    public void setOnItemClickListener(DialogInterface.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than in a later callback.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new Adapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // Expects fragment arguments holding a serializable list of DialogAction under
        // "actionList"; if the key is absent, the adapter gets null and shows zero rows.
        mAdapter.updateData((List<DialogAction>) getArguments().getSerializable("actionList"));
        mAdapter.setOnItemClickListener(new Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The two listeners are checked independently, so either, both or neither may be
                // set, and both fire for the same tap.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SheetDialog.this, position);
                }
                if (onActionItemClickListener != null) {
                    onActionItemClickListener.onActionItemClick(
                            SheetDialog.this, mAdapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // With no dialog or no window there is nothing to lay out, so the method stops early.
        if (dialog == null) return;
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) return;
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, content height and bottom gravity give the sheet its place, and a touch
        // outside it cancels it.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * Binds each DialogAction's text name to a row and reports taps by adapter position only; the
     * dialog turns the position back into an item through getItem.
     */
    private static class Adapter extends RecyclerView.Adapter<Adapter.ItemHolder> {

        private LayoutInflater mInflater;
        private List<DialogAction> actionSheetList;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void updateData(List<DialogAction> actionSheetList) {
            // Keeps the caller's list itself and redraws every row; null is allowed and counts as
            // empty.
            this.actionSheetList = actionSheetList;
            notifyDataSetChanged();
        }

        public Adapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(mInflater.inflate(R.layout.list_item_dialog_sheet, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            holder.tvActionSheetName.setText(actionSheetList.get(position).getActionTextName());
            // The click handler captures the position at bind time. That stays correct because the
            // list only changes through updateData, and notifyDataSetChanged rebinds every row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The null check lets the adapter be attached before updateData runs.
            return actionSheetList == null ? 0 : actionSheetList.size();
        }

        private DialogAction getItem(int position){
            return actionSheetList.get(position);
        }

        static class ItemHolder extends RecyclerView.ViewHolder {

            private TextView tvActionSheetName;

            public ItemHolder(View itemView) {
                super(itemView);
                tvActionSheetName = (TextView) itemView.findViewById(R.id.tv_action_sheet_name);
            }
        }

        interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

}
