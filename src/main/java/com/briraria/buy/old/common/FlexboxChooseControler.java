package com.briraria.buy.old.common;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a FlexboxLayout with dataCount inflated item views and keeps a selection flag for each, in
 * single, multiple or display-only mode.
 */
public class FlexboxChooseControler {

    private Context context;
    private OnItemViewInflatedListener onItemViewInflatedListener;
    private OnItemSelectedListener onItemSelectedListener;
    private FlexboxLayout flexboxLayout;
    private int dataCount = 0;
    private List<ViewState> viewStateList = new ArrayList<> ();
    @LayoutRes private int itemLayoutId;
    private Mode mode = Mode.Multiple;

    public FlexboxChooseControler(Context context, int dataCount, FlexboxLayout flexboxLayout,
                                  @LayoutRes int itemLayoutId,
                                  @NonNull OnItemViewInflatedListener itemViewInflatedListener) {
            // Multiple selection is the default mode.
            this(context, dataCount,flexboxLayout,itemLayoutId,Mode.Multiple, itemViewInflatedListener);
    }

    public FlexboxChooseControler(Context context, int dataCount, FlexboxLayout flexboxLayout,
                                  @LayoutRes int itemLayoutId, Mode mode,
                                  @NonNull OnItemViewInflatedListener itemViewInflatedListener) {
        this.context = context;
        this.dataCount = dataCount;
        this.itemLayoutId = itemLayoutId;
        this.mode = mode;
        this.flexboxLayout = flexboxLayout;
        this.onItemViewInflatedListener = itemViewInflatedListener;

        // The views are built inside the constructor, so the mode, layout id and inflate listener
        // must all be set before this call.
        fillFlexbox();
    }

    private void fillFlexbox() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < dataCount; i++) {
            // attachToRoot is false so the flexbox layout params are used and the view is added
            // once, explicitly, below.
            final View itemView = layoutInflater.inflate(itemLayoutId, flexboxLayout, false);

            if (onItemViewInflatedListener!=null) {
                // Runs before the view is added, so callers can bind data by position first.
                onItemViewInflatedListener.onInflated(i,itemView);
            }

            flexboxLayout.addView(itemView);

            ViewState viewState = new ViewState(itemView,false);
            // Resets the visual state. It runs before the item is added to the list and before any
            // selection listener is set.
            selectItemView(viewState,false);

            viewStateList.add(viewState);

            // Display mode registers no touch handler, so its items never toggle.
            if (mode!=Mode.Display) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Toggles only on ACTION_UP. Returning true takes the whole gesture, so
                        // the item gets no click events.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ViewState viewState = getViewState(v);
                            if (viewState.selected) {
                                // In Single mode a deselect request is ignored, so tapping the
                                // selected item keeps it selected.
                                selectItemView(viewState,false);
                            } else {
                                selectItemView(viewState,true);
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    public List<Integer> getSeletedItemPositions() {
        List<Integer> positions = new ArrayList<>();

        for (int i = 0; i < viewStateList.size(); i++) {
            ViewState state = viewStateList.get(i);
            if (state.selected) {
                positions.add(i);
            }
        }

        return positions;
    }

    /**
     * Positions out of range throw inside the loop; the catch quietly stops at the first bad
     * index. In Single mode each select replaces the last one, so only the final position stays
     * selected.
     */
    public void select(@NonNull int... dataPoses) {
        if (mode == Mode.Single && dataPoses.length>1) {
            Log.w("FlexboxChooseChontroler", "单选模式不要设置多个check值，如果设置则取最后一个");
        }
        try {
            for (int i : dataPoses) {
                ViewState viewState = viewStateList.get(i);
                selectItemView(viewState,true);
            }
        } catch (Exception e) {
        }
    }

    public void unselectedAll() {
        try {
            for (ViewState viewState : viewStateList) {
                selectItemView(viewState,false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Single mode clears every other item and always notifies with selected=true; only Multiple
     * and Display notify with the requested value.
     */
    private void selectItemView(ViewState viewState, boolean selected) {
        if (mode == Mode.Single) {
            if (selected) {
                for (ViewState v : viewStateList) {
                    if (v != viewState) {
                        if (v.selected) {
                            v.selected = false;
                            v.itemView.setSelected(false);
                        }
                    }
                }

                viewState.selected = true;
                viewState.itemView.setSelected(true);

                if (onItemSelectedListener!=null) {
                    onItemSelectedListener.onSelected(getItemViewPosition(viewState.itemView),viewState.itemView,true);
                }
            }
        } else {
            viewState.selected = selected;
            viewState.itemView.setSelected(selected);

            if (onItemSelectedListener!=null) {
                onItemSelectedListener.onSelected(getItemViewPosition(viewState.itemView),viewState.itemView,selected);
            }
        }


    }

    public boolean isItemSelected(View itemView) {
        for (ViewState viewState : viewStateList) {
            if (viewState.itemView == itemView && viewState.selected) {
                return true;
            }
        }
        return false;
    }

    public ViewState getViewState(View itemView) {
        for (ViewState viewState : viewStateList) {
            if (viewState.itemView == itemView) {
                return viewState;
            }
        }
        return null;
    }

    public int getItemViewPosition(View itemView) {
        for (int i = 0; i < viewStateList.size(); i++) {
            ViewState v = viewStateList.get(i);
            if (v.itemView == itemView) {
                return i;
            }
        }

        // -1 when the view is not managed here.
        return -1;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.onItemSelectedListener = itemSelectedListener;
    }



    public interface OnItemViewInflatedListener {
        void onInflated (int position, View itemView);
    }

    public interface OnItemSelectedListener {
        void onSelected(int position, View v,boolean select);
    }

    public static class ViewState {
        View itemView;
        boolean selected;

        public ViewState (View itemView, boolean selected) {
            this.itemView = itemView;
            this.selected = selected;
        }
    }

    /**
     * The mode is read at touch and selection time, but touch handlers are fixed when the views
     * are built, so changing from Display later adds no touch handling.
     */
    public enum Mode {
        Single, //单选
        Multiple, //多选
        Display // 展示，无checked
    }
}
