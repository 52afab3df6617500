/*
 * Builds the cart list from a ShopCart by stacking one GoodsCategoryAdapter cell per goods group,
 * then a ShopCartInvalidAdapter cell when there are invalid goods. bindCart must run before
 * setEditMode or selectAll, since both act on the bound cart. Each bind removes the previous cells
 * and adds them again in group order. Edit mode and the listener are pushed into each child cell.
 * The select-all and edit toggles change check state on the cart model, then refresh the whole
 * list.
 */
package com.velnenia.shop.module.shopcart;

import android.content.Context;
import android.util.SparseArray;

import com.velnenia.domain.vo.cart.ShopCart;
import com.velnenia.uicore.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

class ShopCartAdapter extends ViewCellAdapter {
    private List<GoodsCategoryAdapter> cells;
    // cells are reused per group type
    private SparseArray<GoodsCategoryAdapter> goodsCells;
    private ImageLoader glideManager;
    private ShopCartListener listener;
    private ShopCartInvalidAdapter invalidAdapter;
    private ShopCart cart;
    private boolean editMode;


    ShopCartAdapter(Context context, ImageLoader glideManager, ShopCartListener listener) {
        super(context);
        this.goodsCells = new SparseArray<>();
        this.cells = new ArrayList<>();
        this.glideManager = glideManager;
        this.listener = listener;
    }

    void bindCart(ShopCart cart, boolean edit) {
        this.editMode = edit;
        removeCells();
        this.cart = cart;
        List<ShopCart.GoodsGroup> groups = cart.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            ShopCart.GoodsGroup group = groups.get(i);
            // Groups that share a type reuse one cell across binds; a second group of the same type
            // in a single cart gets its own cell.
            GoodsCategoryAdapter cell = goodsCells.get(group.getType());
            // Example: for group types [3, 3], the first group takes the cached cell. The second
            // group finds that cell already in cells, so it gets a new one, and the map now points
            // type 3 at the new cell.
            if (cell == null || cells.contains(cell)) {
                cell = new GoodsCategoryAdapter(glideManager);
                goodsCells.put(group.getType(), cell);
            }
            cell.category = group;
            cell.categoryIndex = i;
            cells.add(cell);
            cell.setListener(listener);
            cell.setEditMode(editMode);
            addCell(cell, "ValidGoodsCell" + group.getType());
        }
        List<ShopCart.InvalidGoods> invalidGoods = cart.getInvalidGoods();
        if (CollectionUtils.size(invalidGoods) != 0) {
            if (invalidAdapter == null) {
                invalidAdapter = new ShopCartInvalidAdapter(glideManager);
            }
            addCell(invalidAdapter);
        }
        // The invalid cell's list is replaced even when it is empty, so a cell kept from an
        // earlier bind then reports 0 rows.
        if (invalidAdapter != null) {
            invalidAdapter.setListener(listener);
            invalidAdapter.setEdit(editMode);
            invalidAdapter.invalidGoods = invalidGoods;
        }
        notifyDataSetChanged();

    }


    public void setEditMode(boolean open) {
        editMode = open;
        for (GoodsCategoryAdapter cell : cells) {
            cell.setEditMode(editMode);
        }
        if (invalidAdapter != null) invalidAdapter.setEdit(editMode);
        // Switching edit mode in either direction clears every check, on both invalid and valid
        // goods.
        cart.setAllInvalidChecked(false);
        cart.setAllGroupsChecked(false);
        notifyDataSetChanged();
    }


    public void selectAll(boolean selected) {
        // Invalid goods are included in select-all only in edit mode.
        if (editMode) cart.setAllInvalidChecked(selected);
        cart.setAllGroupsChecked(selected);
        notifyDataSetChanged();
    }


    private void removeCells() {
        for (GoodsCategoryAdapter cell : cells) {
            removeCell(cell);
        }
        cells.clear();
        if (invalidAdapter != null) removeCell(invalidAdapter);

    }
}
