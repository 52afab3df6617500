/*
 * Swaps one content view in its parent for one of several registered placeholder views, keyed by
 * an int status, and back again. Status -1 always stands for the content itself. A swap removes
 * the view now shown and inserts the other at the same child index with the content's layout
 * parameters. It calls onDetach and onAttach on placeholder views as they leave and enter.
 */
package org.b.a.statusbar;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class StatusLayout {
    private ViewGroup parentGroup;
    private SparseArray<StatusView> statusViews;
    private View contentView;
    private View currentView;
    /**
     * -1 means the content view is shown; contentIndex is the shown view's child index, or -1 when
     * it has no parent.
     */
    private int currentStatus = -1;
    private int contentIndex = -1;

    public interface StatusView {
        int getStatus();
        void onAttach(StatusLayout layout);
        void onDetach(StatusLayout layout);
    }

    public StatusLayout(@NonNull View contentView) {
        statusViews = new SparseArray<>();
        if (contentView instanceof StatusView) {
            throw new IllegalStateException("statusView 不能作为contentView");
        } else {
            this.contentView = contentView;
            currentView = this.contentView;
            // If the content is not yet attached, the parent stays null and is looked up again on
            // each showStatus.
            locateParent();
        }
    }




    public void showContent(){
        showStatus(-1);
    }

    public void showStatus(@IntRange(from = -1) int status){

        if (statusViews.size() == 0 && status < -1) {
            return;
        } else if (currentStatus == status) {
            return;
        }
        // The parent and index are taken from the view currently shown, so the swap follows it if
        // the hierarchy changed since the last call. With no parent, nothing is swapped and the
        // status stays unchanged.
        locateParent();
        if (parentGroup != null) {
            if (currentStatus == -1) {
                removeFromParent(contentView);
            } else {
                StatusView statusView = statusViews.get(currentStatus);
                if (statusView != null) {
                    removeFromParent((View) statusView);
                    statusView.onDetach(this);
                }
            }
            currentStatus = status;
            if (status != -1) {
                StatusView statusView = statusViews.get(status);
                if (statusView == null) {
                    throw new IllegalStateException(status + " not found");
                } else {
                    currentView = (View) statusView;
                }
            } else {
                currentView = contentView;
            }
            // contentIndex was the removed view's position, so the new view takes exactly its
            // slot; it also gets the content's layout params.
            addToParent(currentView);
            if (currentView != contentView) {
                ((StatusView) currentView).onAttach(this);
            }
        }


    }

    public int getCurrentStatus(){
        return currentStatus;
    }


    public void addStatusView(@NonNull StatusView statusView){
        checkStatusView(statusView);
        // A second view with the same status replaces the first in the map.
        statusViews.put(statusView.getStatus(), statusView);
    }

    public boolean hasStatus(int status){
        return status != -1 && statusViews.get(status) != null;
    }

    private void checkStatusView(StatusView statusView) {
        if (!(statusView instanceof View)) {
            throw new IllegalStateException(statusView + " 必须为View");
        }
    }


    private void addToParent(View view) {

        if (parentGroup != null && view.getParent() != parentGroup) {
            parentGroup.addView(view, contentIndex, contentView.getLayoutParams());
        }
    }

    private void locateParent() {
        ViewParent parent = currentView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            parentGroup = (ViewGroup)parent;
            contentIndex = parentGroup.indexOfChild(currentView);
        } else {
            parentGroup = null;
            contentIndex = -1;
        }
    }

    private void removeFromParent(View view) {
        parentGroup.removeView(view);
    }

}
