/*
 * Holder that asks the CellManager that created it for its position inside its own cell; manager
 * is set only when CellManager creates the holder.
 */
package org.dalmemex.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CellHolder extends RecyclerView.ViewHolder {
	CellManager manager;
	CellItem cell;

	public CellHolder(View itemView) {
		super(itemView);
	}

	public final int getCellPosition() {
		return manager.getCellPosition(this);
	}
}
