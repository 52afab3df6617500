/*
 * Shows a dialog anchored to the bottom of the screen that lists rule entries, each a title and a
 * content text, taken from the goods held by the hosting activity. The host is captured in
 * onAttach, and onViewCreated builds the list and fills it from the host. onActivityCreated then
 * sizes the dialog window. The goods must therefore already be available from the host when the
 * view is created. The adapter only reads its item list, which the dialog assigns directly before
 * requesting a full refresh.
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

import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.detail.GoodsDetailHost;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

import java.util.List;

public class BananaUserRuleWindow extends DialogFragment {
    private TextView titleView;
    private ImageView closeView;
    private ServerAdapter serverAdapter;
    private RecyclerView serverListView;
    private GoodsDetailHost detailHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement GoodsDetailHost; any other host makes this cast throw
        // ClassCastException when the dialog attaches.
        detailHost = (GoodsDetailHost) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the BottomDialog style; setStyle only takes effect
        // when called before the dialog is created, which is why it runs here.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.BottomDialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.window_goods_server_description,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.mTitleTextView);
        closeView = view.findViewById(R.id.mCloseView);
        serverListView = view.findViewById(R.id.serverListView);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed means a tap that arrives after the host has
                // saved its state does not throw.
                dismissAllowingStateLoss();
            }
        });
        titleView.setText("乐享香蕉使用规则");

        serverAdapter = new ServerAdapter();
        serverListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are 25 apart and the outer offsets are 0, 0, 15, 15, as the project's builder
        // interprets them.
        serverListView.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext(),true)
                .setInnerSpacing(25)
                .setOffsets(0,0,15,15)
                .build());
        serverListView.setAdapter(serverAdapter);

        // When the host has no goods yet, the adapter's list stays null, and this class never
        // fills it later.
        if(detailHost.getGoods() != null){
            serverAdapter.items = detailHost.getGoods().getBananaRules();
            serverAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        // The window can only be resized once the context, the dialog and its window all exist; if
        // any is missing, the dialog keeps the default size from its style.
        if(context != null && dialog != null){
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if(window == null){
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 0.665 of the screen height, truncated to int: a 2000 px screen gives 1330
            // px, and a 1920 px screen gives 1276 px (1276.8 truncated).
            params.height = (int)(DensityUtils.getScreenHeight(context) * 0.665D);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }




    /**
     * Raw-typed adapter with a single view type, so every holder it receives is cast to
     * ServerViewHolder; the enclosing dialog writes its items field directly.
     */
    private static class ServerAdapter extends RecyclerView.Adapter{
        private List<HelpPageData.FaqItem> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindServerHolder((ServerViewHolder) holder,position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                          int viewType) {
            return newServerHolder(viewGroup,viewType);
        }


        @NonNull
        public ServerViewHolder newServerHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ServerViewHolder(viewGroup);
        }

        /**
         * The bound position must lie within the list assigned to items; the title fills nameView
         * and the content fills valueView.
         */
        public void bindServerHolder(@NonNull ServerViewHolder holder, int position) {
            HelpPageData.FaqItem item = items.get(position);
            holder.nameView.setText(item.getTitle());
            holder.valueView.setText(item.getContent());
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }
    }


    /**
     * Inflates the row against the RecyclerView so its layout params resolve, but does not attach
     * it, because RecyclerView adds rows itself.
     */
    static class ServerViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView valueView;

        ServerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_server_description,parent,false));
            nameView = itemView.findViewById(R.id.serverNameTextView);
            valueView = itemView.findViewById(R.id.serverValueName);
        }
    }
}
