/*
 * Holders implementing this are told by ViewCellAdapter when their views join or leave the window.
 */
package org.dalmemex.widget.recyclerview;

public interface WindowAttachable {
	void onWindowAttached();

	void onWindowDetached();
}
