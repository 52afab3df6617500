/*
 * Renders a single full-width cell that holds three menu entries. Two entries open fixed routes
 * directly from the holder. The rule entry calls a listener that the owner sets with
 * setOnBananaClickListener. The listener is read at tap time, so it may be set or changed after
 * the cell is created.
 */
package com.velnenia.shop.module.home.banana;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UILinearLayout;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

@Deprecated
class BananaFunctionAdapter extends CellAdapter<BananaFunctionAdapter.FunctionMenuHolder> implements SpanSizeProvider {

    /**
     * May stay null; taps on the rule entry are then ignored.
     */
    private BananaClickListener bananaClickListener;


    public void setOnBananaClickListener(BananaClickListener bananaClickListener) {
        this.bananaClickListener = bananaClickListener;
    }

    /**
     * Nothing to bind: the cell content comes from its layout and from listeners attached when the
     * holder is created.
     */
    @Override
    public void bindViewHolder(FunctionMenuHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one menu cell.
        return 1;
    }

    @Override
    public FunctionMenuHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemId) {
        FunctionMenuHolder holder = new FunctionMenuHolder(parent);
        // The rule listener is attached here rather than in the holder because it needs this
        // adapter's listener field.
        holder.ruleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bananaClickListener != null) {
                    bananaClickListener.onBananaClick();
                }
            }
        });

        return holder;
    }

    @Override
    public int getSpanSize(int itemId, int spanCount) {
        return spanCount;
    }

    static class FunctionMenuHolder extends CellHolder {

        private UILinearLayout strategyMenu;
        private UILinearLayout balanceDetailMenu;
        private UILinearLayout ruleMenu;

        public FunctionMenuHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_banana_home_function, parent, false));
            strategyMenu = (UILinearLayout) itemView.findViewById(R.id.bananaStrategyMenu);
            balanceDetailMenu = (UILinearLayout) itemView.findViewById(R.id.bananaBalanceDetailMenu);
            ruleMenu = (UILinearLayout) itemView.findViewById(R.id.bananaRuleMenu);

            // Routes start from the tapped view's context, so the holder keeps no context of its
            // own.
            strategyMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(v.getContext()).navigate("banana/strategy").start();
                }
            });

            balanceDetailMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(v.getContext()).navigate("banana/balanceDetail").start();
                }
            });

        }

    }
}
