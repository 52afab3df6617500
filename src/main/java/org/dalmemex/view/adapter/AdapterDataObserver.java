/*
 * Observer whose onChanged does nothing until a subclass overrides it.
 */
package org.dalmemex.view.adapter;

public class AdapterDataObserver {

    /**
     * 当数据发生修改后调用
     */
    public void onChanged() {

    }
}
