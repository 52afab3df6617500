/*
 * Wraps StatusLayout and renames its switch calls to notifyStatus and notifyContent. Status views
 * of this package's interface are told of attach and detach with the controller as their argument.
 */
package org.utils.base.view;

import android.support.annotation.NonNull;
import android.view.View;

import org.b.a.statusbar.StatusLayout;

/**
 * 内容与状态页（加载中、空、失败等）之间的切换；切换本身由 {@link StatusLayout} 完成。
 */
public class StatusLayoutController extends StatusLayout {

    /**
     * 状态页：getStatus 为其状态值，显示与移除时收到回调
     */
    public interface StatusView extends StatusLayout.StatusView {
        void onAttachFromStatusLayoutController(StatusLayoutController statusLayoutController);

        void onDetachedFromStatusLayoutController(StatusLayoutController statusLayoutController);

        @Override
        default void onAttach(StatusLayout layout) {
            // Both defaults cast the layout, so such a status view must only be used inside a
            // StatusLayoutController. Any other StatusLayout makes the cast throw
            // ClassCastException.
            onAttachFromStatusLayoutController((StatusLayoutController) layout);
        }

        @Override
        default void onDetach(StatusLayout layout) {
            onDetachedFromStatusLayoutController((StatusLayoutController) layout);
        }
    }

    public StatusLayoutController(@NonNull View contentView) {
        super(contentView);
    }

    public void notifyStatus(int status) {
        showStatus(status);
    }

    public void notifyContent() {
        showContent();
    }
}
