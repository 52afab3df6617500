/*
 * Shows a list of MenuArrowViewBean rows in a ViewManageLayout, with each row a white
 * GeneralActionMenu. updateList swaps in the list and notifies the layout. onBindViewHolder copies
 * a bean's fields onto its row and wires clicks to an optional OnMenuItemClickListener, which gets
 * the row position.
 */
package com.obbemex.shop.uicore.menu;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.dalmemex.widget.ViewManageLayout;

public class MenuLayoutAdapter extends ViewManageLayout.Adapter<MenuLayoutAdapter.MenuHolder> {
    private List<MenuArrowViewBean> list;

    /**
     * Keeps the caller's list reference itself, so later changes to that list are only shown after
     * another update.
     */
    public void updateList(List<MenuArrowViewBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(new GeneralActionMenu(parent.getContext()));
    }


    static class MenuHolder extends ViewManageLayout.ViewHolder {
        private GeneralActionMenu generalActionMenu;

        MenuHolder(GeneralActionMenu generalActionMenu) {
            super(generalActionMenu);
            this.generalActionMenu = generalActionMenu;
            this.generalActionMenu.setBackgroundColor(Color.WHITE);

        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    private OnMenuItemClickListener onMenuItemClickListener;


    @Override
    public void onBindViewHolder(final MenuHolder holder, int position) {
        MenuArrowViewBean menuArrowViewBean = list.get(position);
        holder.generalActionMenu.setMenuIcon(menuArrowViewBean.getMenuIcon());
        holder.generalActionMenu.setMenuNameText(menuArrowViewBean.getMenuName());
        holder.generalActionMenu.setShowArrow(menuArrowViewBean.isShowArrow());
        holder.generalActionMenu.setHintText(menuArrowViewBean.getMenuHint());

        // The position is fetched when the click happens rather than captured from this bind call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list stays null until updateList is called, and a null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
