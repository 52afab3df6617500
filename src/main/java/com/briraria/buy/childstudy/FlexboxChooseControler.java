/*
 * Fills a FlexboxLayout with dataCount item views inflated from one layout and tracks which of
 * them are selected. The constructor inflates every item at once and lets the caller fill each
 * view through onItemViewInflatedListener. It keeps one ViewState per item in viewStateList, whose
 * index is the item's position. Taps and select() both go through selectItemView, which updates
 * the flag, the view's selected state and the optional OnItemSelectedListener together. Mode
 * decides whether one or many items can be selected and whether taps are handled at all.
 */
package com.briraria.buy.childstudy;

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
 * Flexboxlayout多选，弹性布局view的封装，不依赖具体业务
 * Flexboxlayout适合用来显示已知内容，根据显示屏大小自动调整每一行的item个数
 */
public class FlexboxChooseControler {
    public interface OnItemViewInflatedListener {
        void onInflated(int position, View itemView);
    }

    public interface OnItemSelectedListener {
        void onSelected(int position, View itemView, boolean select); //select 有可能是点选或者取消
    }

    private Context context;
    private int dataCount = 0;//初始化时候设置
    /**
     * Holds one entry per inflated item, in inflation order. The list index is the position used
     * by select, getSeletedItemPositions and both listeners, even if the layout held other
     * children beforehand.
     */
    private List<ViewState> viewStateList = new ArrayList<>();
    @LayoutRes
    private int itemLayoutId;
    private Mode mode = Mode.Multiple;
    private OnItemViewInflatedListener onItemViewInflatedListener;
    /**
     * This field can only be set after the constructor's fillFlexbox has run, so the initial
     * deselect calls there notify nobody.
     */
    private OnItemSelectedListener onItemSelectedListener;
    private FlexboxLayout flexboxLayout;

    public FlexboxChooseControler(Context context, int dataCount, FlexboxLayout flexboxLayout,
                                  @LayoutRes int itemLayoutId, @NonNull OnItemViewInflatedListener onItemViewInflatedListener) {
        // Defaults to Multiple mode.
        this(context, dataCount, flexboxLayout, itemLayoutId, Mode.Multiple, onItemViewInflatedListener);
    }

    public FlexboxChooseControler(Context context, int dataCount, FlexboxLayout flexboxLayout, @LayoutRes int itemLayoutId, Mode mode,
                                  @NonNull OnItemViewInflatedListener onItemViewInflatedListener) {
        this.context = context;
        this.dataCount = dataCount;
        this.itemLayoutId = itemLayoutId;
        this.mode = mode;
        this.flexboxLayout = flexboxLayout;
        this.onItemViewInflatedListener = onItemViewInflatedListener;
        fillFlexbox();
    }

    /**
     * 初始化Flexboxlayout，使用inflater填充itemView，并通过onItemViewInflatedListener设置每个itemView的内容
     */
    private void fillFlexbox() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < dataCount; ++i) {//数据填充item
            // Passing the parent with attachToRoot false gives the view FlexboxLayout layout
            // params without attaching it. addView attaches it after the caller has filled it.
            final View itemView = inflater.inflate(itemLayoutId, flexboxLayout, false);
            if (onItemViewInflatedListener != null) {
                onItemViewInflatedListener.onInflated(i, itemView);
            }
            flexboxLayout.addView(itemView);

            ViewState viewState = new ViewState(itemView, false);
            // In Single mode this call changes nothing, because selectItemView ignores a deselect
            // there.
            selectItemView(viewState, false);//这一句话能设置View的selectorState
            viewStateList.add(viewState);

            // Display items get no touch listener, so they change only through select().
            if (mode != Mode.Display) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every event of the gesture, and the toggle
                        // happens when the finger lifts. In Single mode, tapping the selected item
                        // keeps it selected.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ViewState viewState = getViewState(v);
                            if (viewState.selected) {
                                selectItemView(viewState, false);
                            } else {
                                selectItemView(viewState, true);
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Positions come back in ascending order. An empty list means nothing is selected.
     */
    public List<Integer> getSeletedItemPositions() {
        List<Integer> posList = new ArrayList<>();
        for (int i = 0; i < viewStateList.size(); ++i) {
            ViewState viewState = viewStateList.get(i);
            if (viewState.selected) {
                posList.add(i);
            }
        }
        return posList;
    }

    /**
     * 设置当前选中项
     *
     * @param dataPosis
     */
    public void select(@NonNull int... dataPosis) {
        if (mode == Mode.Single && dataPosis.length > 1) {
            Log.w("FlexboxChooseChontroler", "单选模式不要设置多个check值，如果设置则取最后一个");
        }
        // Positions are applied in turn. An out-of-range position throws from get, the empty catch
        // stops the loop there, and earlier positions stay selected. In Single mode each call
        // clears the others, so select(1, 4) leaves only 4 selected.
        try {
            for (int posi : dataPosis) {
                ViewState viewState = viewStateList.get(posi);
                selectItemView(viewState, true);
            }
        } catch (Exception e) {
        }
    }

    //改变item选中状态基础方法
    private void selectItemView(ViewState viewState, boolean selected) {
        // In Single mode, selecting first clears every other selected item, then notifies once for
        // the new item. A deselect request is ignored here.
        if (mode == Mode.Single) {
            if (selected) {
                for (ViewState item : viewStateList) {
                    if (item != viewState && item.selected) {
                        item.selected = false;
                        item.itemView.setSelected(false);
                    }
                }
                viewState.selected = true;
                viewState.itemView.setSelected(true);//viewState内selected表示itemView内selected
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onSelected(getItemViewPosition(viewState.itemView), viewState.itemView, true);
                }
            }
        } else {
            // Multiple and Display modes set the flag and view state directly, and they notify
            // even when the value is unchanged.
            viewState.selected = selected;
            viewState.itemView.setSelected(selected);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onSelected(getItemViewPosition(viewState.itemView), viewState.itemView, selected);
            }
        }
    }

    /**
     * 根据itemView判断该item是否选中，没有找到对应的viewState默认选中false
     *
     * @param itemView
     */
    public boolean isItemSelected(View itemView) {
        for (ViewState viewState : viewStateList) {
            if (viewState.itemView == itemView && viewState.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a view this controller did not create. The touch handler passes only its
     * own item views.
     */
    public ViewState getViewState(View itemView) {
        for (ViewState state : viewStateList) {
            if (state.itemView == itemView)
                return state;
        }
        return null;
    }

    /**
     * Searches by view identity and returns -1 for an unknown view.
     */
    public int getItemViewPosition(View itemView) {
        for (int i = 0; i < viewStateList.size(); ++i) {
            if (viewStateList.get(i).itemView == itemView)
                return i;
        }
        return -1;
    }

    /**
     * Taps are wired only once in fillFlexbox, so changing the mode later neither adds nor removes
     * touch handling.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        onItemSelectedListener = itemSelectedListener;
    }

    /**
     * Pairs an item view with the flag that mirrors its setSelected state.
     */
    public static class ViewState {
        View itemView;
        boolean selected;

        public ViewState(View itemView, boolean selected) {
            this.itemView = itemView;
            this.selected = selected;
        }
    }

    public enum Mode {
        Single,
        Multiple,
        Display
    }

}
