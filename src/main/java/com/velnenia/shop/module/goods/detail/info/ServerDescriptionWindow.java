/*
 * Shows a bottom-sheet dialog that lists the service rules of the goods held by the hosting
 * activity, one row per rule with a name and a value. The style is set in onCreate, the list is
 * built and filled in onViewCreated, and the window is sized and anchored in onActivityCreated
 * once the dialog exists. The rules are read once, when the view is created, so later changes to
 * the host's goods do not reach an open window.
 */
package com.velnenia.shop.module.goods.detail.info;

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

import com.velnenia.repository.remote.data.GoodsDetailEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.detail.GoodsDetailHost;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

import java.util.List;

public class ServerDescriptionWindow extends DialogFragment {
    private TextView titleView;
    private RecyclerView serverList;
    private ImageView closeView;
    private ServerAdapter adapter;
    private GoodsDetailHost host;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching activity must implement GoodsDetailHost, or this cast throws
        // ClassCastException.
        host = (GoodsDetailHost) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies the style when it creates its dialog, so it has to be set here in
        // onCreate, before that happens.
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
        this.serverList = view.findViewById(R.id.serverListView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();//允许状态丢失时关闭
            }
        });
        this.adapter = new ServerAdapter();
        serverList.setLayoutManager(new LinearLayoutManager(getContext()));
        serverList.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext(), true)
                .setInnerSpacing(25)
                .setOffsets(0, 0, 15, 15)
                .build());

        serverList.setAdapter(adapter);

        // With no goods the adapter's list is left unset.
        if (host.getGoods() != null) {
            adapter.servers = host.getGoods().getServerRules();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        // Window changes need both a context and a created dialog; if either is missing the dialog
        // keeps its default window.
        if (context == null || dialog == null) return;
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 66.5% of the screen: on a 1920px screen, 1920 * 0.665 = 1276.8, cast to 1276.
        params.height = (int) (DensityUtils.getScreenHeight(context) * 0.665);
        // Full width and anchored to the bottom, so the sheet sits on the screen's lower edge.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    static class ServerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView valueView;

        ServerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_server_description, parent, false));
            nameView = itemView.findViewById(R.id.serverNameTextView);
            valueView = itemView.findViewById(R.id.serverValueName);
        }
    }

    /**
     * Binds rule i to row i; the row count comes from the list set in onViewCreated.
     */
    private static class ServerAdapter extends RecyclerView.Adapter<ServerViewHolder> {

        private List<GoodsDetailEntity.ServerRule> servers;

        @NonNull
        @Override
        public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServerViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ServerViewHolder holder, int position) {
            GoodsDetailEntity.ServerRule serverRule = servers.get(position);
            holder.nameView.setText(serverRule.getName());
            holder.valueView.setText(serverRule.getValeu());
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(servers);
        }
    }
}
