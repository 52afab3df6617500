/*
 * Shows a dimmed, top-anchored popup where the user picks brands and age groups as search filters,
 * then reads the picks back as comma-joined id strings. The constructor builds the PopupWindow
 * around a container view, attaches OptionAdapter to a StatusLayout and wires the reset and
 * confirm buttons. show() places the window below an anchor view and switches the StatusLayout
 * page, and dismiss() plays an exit animation before closing it. OptionAdapter holds two inner
 * grid adapters, one for brands and one for age groups. Each inner adapter keeps its own selected
 * list, which updateSource replaces with a new empty list.
 */
package com.briraria.buy.module.search.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.FilterParamBean;
import com.briraria.buy.R;
import com.briraria.buy.view.DefaultPopupWindowContainer;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.StatusLayout;
import org.dalmemex.view.recyclerview.CellHolder;
import org.utils.base.collection.Lists;
import org.utils.base.view.Dimens;
import org.utils.base.view.StatusBar;

public final class SearchOptionsWindow {
    private StatusLayout mStatusLayout;
    private View rootView;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private DefaultPopupWindowContainer mWindowContainer;
    private OptionAdapter optionAdapter;
    /**
     * True while the popup is hidden or once dismissal has begun. show() and dismiss() check it so
     * that repeated calls neither reopen the window nor restart an animation.
     */
    private boolean isDismiss = true;
    private OnConfirmClickListener onConfirmClickListener;


    public SearchOptionsWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(context);
        mWindowContainer = new DefaultPopupWindowContainer(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.window_search_option, null);
        mWindowContainer.setContentView(rootView, Gravity.TOP);
        mPopupWindow.setContentView(mWindowContainer);
        mPopupWindow.setAnimationStyle(R.style.popupWindowDefaultAnimation);
        mPopupWindow.setWidth(Dimens.getPhoneScreenParam((Activity) mContext)[0]);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.update();
        // Alpha 153 of 255 gives about 60% black behind the panel.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
        // The window fills the screen and is neither focusable nor outside-touchable, so taps
        // around the panel reach the container. This listener turns them into the animated dismiss
        // instead of an instant close.
        mWindowContainer.setOnOutsideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Looked up on the container after the inflated layout has been set as its content, since
        // the id lives in that layout.
        mStatusLayout = mWindowContainer.findViewById(R.id.mStatusLayout);
        optionAdapter = new OptionAdapter(mContext);
        mStatusLayout.setAdapter(optionAdapter);
        // These no-argument overloads wire the buttons of the inflated layout; the public
        // one-argument setter only stores the callback they call.
        setOnResetClickListener();
        setOnConfirmClickListener();
    }

    /**
     * On Android N and later the height is computed so the window runs from the anchor's bottom
     * edge to the screen bottom. For example, with a 1920 px screen, an anchor at y=200 that is
     * 100 px tall and a 72 px status bar, the height is 1920-200-100+72=1692 and the window is
     * shown at y=300. Older versions use showAsDropDown.
     */
    public void show(View view, int status) {
        if (isDismiss) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                mPopupWindow.setHeight(Dimens.getPhoneScreenParam((Activity) mContext)[1] - location[1]
                        - view.getHeight() + StatusBar.getStatusBarHeight(mContext));
                mPopupWindow.update();
                mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
            } else {
                mPopupWindow.showAsDropDown(view);
            }
            isDismiss = false;
            //show animation
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
            rootView.startAnimation(animation);
        }
        //显示对应分类
        mStatusLayout.notifyStatus(status);
    }

    /**
     * Passing null is allowed, because the confirm button checks for null before calling the
     * callback.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;

    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * The flag is set before the animation starts, so a second call during the exit animation
     * returns at once. The PopupWindow is only removed when the animation ends, so isShowing()
     * stays true until then.
     */
    public void dismiss() {
        if (isDismiss) return;
        isDismiss = true;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_out);
        rootView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override

            public void onAnimationEnd(Animation animation) {
                mPopupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Replaces the brand and age-group items and drops every current selection.
     */
    public void updateSource(FilterParamBean filterParamBean) {

        optionAdapter.updateSource(filterParamBean);
    }

    public String getBrandIds() {

        return optionAdapter.getBrandIds();
    }

    public String getAgeGroupIds() {

        return optionAdapter.getAgeGroupIds();
    }

    /**
     * Called by the confirm button just before the popup starts to dismiss.
     */
    interface OnConfirmClickListener {
        void onConfirmClick();
    }


    private void setOnResetClickListener() {
        rootView.findViewById(R.id.action_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears only the page currently shown. It uses the StatusLayout status as
                // the page key.
                optionAdapter.reset(mStatusLayout.getStatus());
            }
        });
    }

    private void setOnConfirmClickListener() {
        rootView.findViewById(R.id.action_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first and dismiss does not touch the selections, so the id
                // getters still return the confirmed choices.
                if (onConfirmClickListener != null) onConfirmClickListener.onConfirmClick();
                dismiss();

            }
        });
    }


    /**
     * Supplies the StatusLayout pages. View type and status 0 mean the brand grid, and 1 means the
     * age-group grid. It reads the inner adapters' selected lists directly.
     */
    private static class OptionAdapter extends StatusLayout.Adapter<OptionAdapter.OptionHolder> {
        private FilterParamBean filterParamBean;
        private LayoutInflater mInflater;
        private BrandAdapter brandAdapter;
        private AgeGroupAdapter ageGroupAdapter;
        private Context mContext;

        public void updateSource(FilterParamBean filterParamBean) {
            this.filterParamBean = filterParamBean;
            brandAdapter.updateSource(filterParamBean.getBrands());
            ageGroupAdapter.updateSource(filterParamBean.getAgeRanges());
        }

        public OptionAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;

            brandAdapter = new BrandAdapter(context);
            ageGroupAdapter = new AgeGroupAdapter(context);

        }

        /**
         * Builds the ids in the order they were clicked, then cuts the trailing comma. For
         * example, ids 3 and 7 give "3,7," and then "3,7". Returns null rather than an empty
         * string when nothing is selected.
         */
        public String getBrandIds() {

            if (CollectionUtils.listSize(brandAdapter.mSelectedList) == 0)
                return null;
            StringBuilder builder = new StringBuilder();
            for (FilterParamBean.BrandsBean brands : brandAdapter.mSelectedList) {

                builder.append(brands.getId()).append(",");
            }
            return builder.substring(0, builder.length() - 1);
        }

        public String getAgeGroupIds() {

            if (CollectionUtils.listSize(ageGroupAdapter.mSelectedList) == 0)
                return null;
            StringBuilder builder = new StringBuilder();
            for (FilterParamBean.AgeRangesBean s : ageGroupAdapter.mSelectedList) {
                builder.append(s.getId()).append(",");
            }
            return builder.substring(0, builder.length() - 1);
        }


        /**
         * Replaces the list with a new one rather than clearing it. notifyItemChanged then rebinds
         * the cells so they lose their selected look. Status values other than 0 and 1 do nothing.
         */
        public void reset(int status) {
            if (status == 0) {
                brandAdapter.mSelectedList = new ArrayList<>();
                brandAdapter.notifyItemChanged();
            } else if (status == 1) {
                ageGroupAdapter.mSelectedList = new ArrayList<>();
                ageGroupAdapter.notifyItemChanged();
            }
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page gets a two-column grid bound to the matching inner adapter. Any other view
            // type gets an empty holder with no adapter.
            if (viewType == 0) {
                OptionHolder holder = new OptionHolder(mInflater, parent);
                holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                holder.mRecyclerView.setAdapter(brandAdapter.getAdapter());
                return holder;
            } else if (viewType == 1) {
                OptionHolder holder = new OptionHolder(mInflater, parent);
                holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                holder.mRecyclerView.setAdapter(ageGroupAdapter.getAdapter());
                return holder;
            }
            return new OptionHolder(mInflater, parent);
        }

        /**
         * Nothing to bind here, because each page's content comes from the inner adapter attached
         * when the holder was created.
         */
        @Override
        public void onBindViewHolder(StatusLayout.ViewHolder holder, int position) {
        }

        static class OptionHolder extends StatusLayout.ViewHolder {
            private RecyclerView mRecyclerView;

            public OptionHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.layout_recyclerview, parent, false));
                mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            }


        }
    }

    /**
     * Brand cells. mSelectedList holds the picked brands and is read by OptionAdapter.getBrandIds
     * and replaced by OptionAdapter.reset.
     */
    private static class BrandAdapter extends SimpleCellListAdapter<OptionItemHolder, FilterParamBean.BrandsBean> {
        private List<FilterParamBean.BrandsBean> mSelectedList;

        public BrandAdapter(Context context) {
            super(context);

        }


        @Override
        public OptionItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new OptionItemHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(OptionItemHolder holder, final int position) {
            // A null or empty name is shown as an empty cell label.
            holder.tvText.setText(TextUtils.isEmpty(getItem(position).getName()) ? "" : getItem(position).getName());
            // The selected look is restored from the list on every bind, so recycled cells do not
            // keep a stale state.
            holder.itemView.setSelected(isSelected(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles on the view's own selected state. Adding appends the bound
                    // item, and removing relies on the list's contains and remove.
                    if (v.isSelected()) {
                        if (mSelectedList.contains(getItem(position))) {
                            mSelectedList.remove(getItem(position));
                        }
                        v.setSelected(false);

                    } else {
                        mSelectedList.add(getItem(position));
                        v.setSelected(true);
                    }

                }
            });

        }

        /**
         * Matches by id rather than object identity, scanning the whole selected list. Returns
         * false straight away when nothing is selected.
         */
        private boolean isSelected(final int position) {
            if (CollectionUtils.listSize(mSelectedList) == 0)
                return false;
            for (FilterParamBean.BrandsBean brands : mSelectedList) {
                if (getItem(position).getId().equals(brands.getId())) {
                    return true;
                }
            }
            return false;
        }

        public List<FilterParamBean.BrandsBean> getSelectedList() {
            return mSelectedList;
        }

        @Override
        public void updateSource(List<FilterParamBean.BrandsBean> list) {
            // The selection is emptied before the new items are handed to the base adapter, so no
            // old picks carry over to the new brand list.
            mSelectedList = new ArrayList<>();
            super.updateSource(Lists.filterNullObject(list));
        }
    }

    /**
     * Age-group cells, built the same way as the brand adapter. Its selected list feeds
     * getAgeGroupIds.
     */
    private static class AgeGroupAdapter extends SimpleCellListAdapter<OptionItemHolder, FilterParamBean.AgeRangesBean> {
        private List<FilterParamBean.AgeRangesBean> mSelectedList;

        public AgeGroupAdapter(Context context) {
            super(context);
        }


        @Override
        public OptionItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new OptionItemHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(OptionItemHolder holder, final int position) {
            // The name is set as-is, without the empty-name check the brand cells use.
            holder.tvText.setText(getItem(position).getName());
            holder.itemView.setSelected(isSelected(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        if (mSelectedList.contains(getItem(position))) {
                            mSelectedList.remove(getItem(position));
                        }
                        v.setSelected(false);

                    } else {
                        mSelectedList.add(getItem(position));
                        v.setSelected(true);
                    }

                }
            });

        }

        /**
         * Returns true if any selected age range has the same id as the item at this position.
         */
        private boolean isSelected(final int position) {
            if (CollectionUtils.listSize(mSelectedList) == 0)
                return false;

            for (FilterParamBean.AgeRangesBean brands : mSelectedList) {
                if (getItem(position).getId().equals(brands.getId())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void updateSource(List<FilterParamBean.AgeRangesBean> list) {
            // Here the new items are passed on first and the selection is replaced afterwards.
            // Either way the list starts empty after an update.
            super.updateSource(Lists.filterNullObject(list));
            mSelectedList = new ArrayList<>();
        }

        public List<FilterParamBean.AgeRangesBean> getSelectedList() {
            return mSelectedList;
        }

    }


    /**
     * Cell holder shared by both inner adapters. The item view's selected flag carries the pick
     * state, and tvText shows the option name.
     */
    private static class OptionItemHolder extends CellHolder {

        private TextView tvText;

        public OptionItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_search_option, parent, false));
            tvText = itemView.findViewById(R.id.tv_item_text);
        }


    }
}
