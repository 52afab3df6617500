/*
 * Shows a no-title dialog in the BottomSheetDialog style that lists options read from the
 * "dialog_sheet_options" argument, with a cancel row added at the end. onCreateView inflates the
 * layout, onViewCreated wires the list, and DialogWindowHelper sets up the window once the
 * activity exists. A tapped row goes from the holder's click listener through the adapter's
 * OnItemClickListener to the dialog. The dialog dismisses for the cancel row or when no sheet
 * listener is set; otherwise it hands itself and the item to that listener.
 */
package com.velnenia.uicore.dialog.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.dialog.SheetOptionsBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;
import org.utils.base.collection.CollectionUtils;

import java.util.List;

public class SheetOptionsDialog extends DialogFragment implements Dismissable{
    private RecyclerView recyclerView;
    private OptionsAdapter adapter;
    /**
     * Read when a row is tapped, so it can be set any time before a tap. The dialog does not
     * dismiss itself after forwarding a normal item, so the listener receives the dialog in order
     * to do that.
     */
    private SheetOptionsBuilder.OnSheetItemClickListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the style to take effect.
        setStyle(STYLE_NO_TITLE,R.style.BottomSheetDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sheet_options,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OptionsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        final Bundle b = getArguments();
        if (b != null)
            adapter.setOptions((List<SheetOptionsBuilder.SheetItem>) b.getSerializable("dialog_sheet_options"));
        adapter.setOnItemClickListener(new OptionsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SheetOptionsBuilder.SheetItem item) {
                // With no sheet listener, every row, including cancel, only dismisses the dialog.
                if (listener != null) {
                    // key 为 -1 的是取消项
                    if (item.getKey() == -1) {
                        dismiss();
                    } else {
                        listener.onItemClick(SheetOptionsDialog.this,item);
                    }
                }else{
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogWindowHelper.setupWindow(getContext(),getDialog());
    }

    public void setOnSheetItemClickListener(SheetOptionsBuilder.OnSheetItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list it is given rather than a copy, and uses the context only to read the cancel
     * label.
     */
    private static class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ItemViewHolder>{
        private List<SheetOptionsBuilder.SheetItem> options;
        private OnItemClickListener itemClickListener;
        private Context context;

        OptionsAdapter(Context context) {
            this.context = context;
        }

        void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dialog_sheet,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
            holder.titleView.setText(options.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, not the bound position,
                    // so it still matches the row if the data shifts after binding.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(options.get(holder.getAdapterPosition()));
                }
            });
        }

        public void setOptions(List<SheetOptionsBuilder.SheetItem> options) {
            this.options = options;
            // An empty list gets no cancel row, so the sheet shows nothing. For example, three
            // options become four rows, and the fourth has key -1. The cancel row is added to the
            // caller's own list.
            if (CollectionUtils.sizeOf(options) != 0)
                this.options.add(new SheetOptionsBuilder.SheetItem(-1,context.getString(R.string.dialog_sheet_options_cancel)));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.sizeOf(this.options);
        }


        interface OnItemClickListener{
            void onItemClick(SheetOptionsBuilder.SheetItem item);
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder{
            private TextView titleView;
            ItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.actionTextView);
            }
        }
    }

}
