package com.velnenia.shop.view;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * 便于挂载和卸载的View包装类
 * <p>
 * 可以自由地挂载和移除自己，只需要确保在当前View初始化的时候，就把它放在相同的位置上，而且该视图不能是根视图(可移除的View一定要有父节点)
 */
public class DetachableView<T extends View> {
    private T view;
    private boolean attached;
    private ViewGroup parent;
    private int index;

    /**
     * The view is assumed attached. The parent and index are recorded only on the first detach, so
     * reattach() does nothing before that.
     */
    public DetachableView(@NonNull T view) {
        this.view = view;
        attached = true;
    }


    public void reattach() {
        if (!attached && parent != null && index != -1) {
            // This reinserts the view at the index it had when detached, or at the end if fewer
            // children remain. If siblings changed in the meantime, its position shifts relative to them.
            parent.addView(view, Math.min(index, parent.getChildCount()));
            attached = true;
        }
    }

    public void detach() {
        if (attached) {
            parent = (ViewGroup) view.getParent();
            if (parent != null) {
                index = parent.indexOfChild(view);
                parent.removeView(view);
            }
            attached = false;
        }
    }

}
