/*
 * Shows the banana usage rules as a bottom dialog with a fixed title, a close button and a
 * RecyclerView of FAQ rows, each pairing a title with its content. The rows come from the parent
 * fragment, which onAttach casts to BananaDataSource and onViewCreated reads once through
 * getItems. onActivityCreated then sizes the dialog window to full width and 0.665 of the screen
 * height, anchored to the bottom.
 */
package com.velnenia.shop.module.home.banana;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.shop.R;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

/**
 * Marked deprecated; BananaFragmentV3 opens BananaUserRuleWindow2 instead.
 */
@Deprecated
public class BananaUserRuleWindow extends DialogFragment {
    private BananaDataSource host;
    private TextView titleView;
    private ImageView closeView;
    private RecyclerView ruleList;
    private RuleAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dialog must be shown through a parent fragment's child fragment manager, and that
        // parent must implement BananaDataSource; otherwise this cast throws ClassCastException.
        host = (BananaDataSource) getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the no-title BottomDialog style in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.window_goods_server_description, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = view.findViewById(R.id.mTitleTextView);
        this.closeView = view.findViewById(R.id.mCloseView);
        this.ruleList = view.findViewById(R.id.serverListView);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses while allowing state loss, so closing still works after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        this.titleView.setText("乐享香蕉使用规则");
        this.adapter = new RuleAdapter();
        this.ruleList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.ruleList.addItemDecoration(
                new RecyclerViewLinearItemDecoration.LinearBuilder(getContext(), true)
                        .setInnerSpacing(25)
                        .setOffsets(0, 0, 15, 15)
                        .build()
        );
        this.ruleList.setAdapter(adapter);
        // A null list from the host leaves the adapter empty. Items are read only once, so later
        // changes in the host are not shown.
        if (host.getItems() != null) {
            this.adapter.items = host.getItems();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        // Window adjustments are skipped when there is no context or dialog, for example when the
        // fragment is not shown as a dialog.
        if (context == null || dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 66.5% of the screen height, truncated to int: a screen height of 1920
        // gives 1276.
        lp.height = (int) ((DensityUtils.getScreenHeight(context) * 0.665));
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * The enclosing window assigns items directly, since the adapter has no setter.
     */
    private static class RuleAdapter extends RecyclerView.Adapter<RuleViewHolder> {
        private List<HelpPageData.FaqItem> items;

        @NonNull
        @Override
        public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RuleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
            // Each FAQ item fills one row, with its title in the name view and its content in the
            // value view.
            HelpPageData.FaqItem item = items.get(position);
            holder.serverNameView.setText(item.getTitle());
            holder.serverValueView.setText(item.getContent());
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }
    }

    static class RuleViewHolder extends RecyclerView.ViewHolder {
        private TextView serverNameView;
        private TextView serverValueView;

        RuleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_goods_server_description, parent, false));
            serverNameView = itemView.findViewById(R.id.serverNameTextView);
            serverValueView = itemView.findViewById(R.id.serverValueName);
        }
    }
}
