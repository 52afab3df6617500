/*
 * Shows a filter panel as a popup under an anchor view, with one page for brand options (status 0)
 * and one for age-range options (status 1). The outer class owns the popup and its open/closed
 * flag, and OptionAdapter feeds a StatusLayout whose pages are two-column grids backed by
 * BrandAdapter and AgeGroupAdapter. Data enters through updateSource, which replaces both option
 * lists and clears their selections. Taps toggle items in each child adapter's selected list, and
 * the getters join the selected ids. setAnchor must come before the first show, because show reads
 * the anchor's position and height.
 */
package com.briraria.buy.v2.module.goods.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.FilterParamBean;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.view.DefaultPopupWindowContainer;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.StatusLayout;

public final class SearchOptionsWindow {
    private View rootView;
    private StatusLayout mStatusLayout;
    private Context mContext;
    private View anchor;
    private PopupWindow mPopupWindow;
    private DefaultPopupWindowContainer mWindowContainer;
    private OnConfirmClickListener onConfirmClickListener;
    private OptionAdapter optionAdapter;
    /**
     * True while the panel is closed or closing: show clears it and dismiss sets it again before
     * the exit animation finishes, so repeated show or dismiss calls do not replay the animations.
     */
    private boolean isDismiss = true;


    public SearchOptionsWindow(Context context) {
        this.mContext = context;
        mPopupWindow = new PopupWindow(context);
        mWindowContainer = new DefaultPopupWindowContainer(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.v2_window_search_option, null);
        mWindowContainer.setContentView(rootView, Gravity.TOP);
        mPopupWindow.setContentView(mWindowContainer);
        mPopupWindow.setAnimationStyle(R.style.popupWindowDefaultAnimation);
        int[] screenParam = DisplayUtils.getPhoneScreenParam((Activity) context);
        mPopupWindow.setWidth(screenParam[0]);
        // Focus and outside touches are turned off on the popup itself, so taps outside the
        // content reach the container's outside-click listener registered below, which runs the
        // animated dismiss.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.update();
        // Alpha 153 of 255 gives a black backdrop at about 60% opacity behind the panel content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
        mWindowContainer.setOnOutsideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The StatusLayout displays one page per status value, and the adapter set here decides
        // which grid each status gets.
        mStatusLayout = (StatusLayout) mWindowContainer.findViewById(R.id.mStatusLayout);
        optionAdapter = new OptionAdapter(mContext);
        mStatusLayout.setAdapter(optionAdapter);
        // These no-argument private overloads wire the reset and confirm buttons in the inflated
        // layout; the public setOnConfirmClickListener only stores the callback.
        setOnResetClickListener();
        setOnConfirmClickListener();
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * The status selects the page to display. Only a call made while closed positions the popup
     * and plays the enter animation; on Android N and later it is placed at x 0 and at the
     * anchor's bottom edge, so an anchor with top 200px and height 120px puts the popup at y 320.
     */
    public void show(int status) {
        if (isDismiss) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                mPopupWindow.showAsDropDown(anchor);
            }
            isDismiss = false;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
            rootView.startAnimation(animation);
        }
        // This runs on every call, so calling show while the panel is already open only switches
        // to the requested page.
        mStatusLayout.notifyStatus(status);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * The flag changes at once, but the popup itself stays up until the exit animation ends, so
     * isShowing can still return true during that time.
     */
    public void dismiss() {
        if (!isDismiss) {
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
    }

    /**
     * The bean is dereferenced straight away by the adapter, so it must not be null; both current
     * selections are discarded.
     */
    public void updateSource(FilterParamBean source) {
        optionAdapter.updateSource(source);
    }

    /**
     * Returns the selected brand ids joined by commas, or null when no brand is selected.
     */
    public String getBrandIds() {
        return optionAdapter.getBrandIds();
    }

    public String getAgeGroupIds() {
        return optionAdapter.getAgeGroupIds();
    }

    private void setOnResetClickListener() {
        rootView.findViewById(R.id.action_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the page currently displayed is cleared; the other page keeps its
                // selection.
                optionAdapter.reset(mStatusLayout.getStatus());
            }
        });
    }

    private void setOnConfirmClickListener() {
        rootView.findViewById(R.id.action_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional and runs before the panel closes, so it can read
                // getBrandIds and getAgeGroupIds while the selections are still in place.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Keeps one BrandAdapter and one AgeGroupAdapter for its whole lifetime, so selections survive
     * switching between pages and are read directly from their selected lists.
     */
    private static class OptionAdapter extends StatusLayout.Adapter<OptionAdapter.OptionHolder> {
        private LayoutInflater mInflater;
        private Context mContext;
        private FilterParamBean filterParamBean;
        private BrandAdapter brandAdapter;
        private AgeGroupAdapter ageGroupAdapter;

        public void updateSource(FilterParamBean filterParamBean) {
            this.filterParamBean = filterParamBean;
            brandAdapter.updateSource(this.filterParamBean.getBrands());
            ageGroupAdapter.updateSource(this.filterParamBean.getAgeRanges());
        }

        public OptionAdapter(Context context) {
            super();
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
            brandAdapter = new BrandAdapter(context);
            ageGroupAdapter = new AgeGroupAdapter(context);
        }

        public String getBrandIds() {
            String brandIds = null;
            // Each id is followed by a comma, and the final substring removes the last one:
            // selected ids 3 and 7 build "3,7," and return "3,7".
            if (CollectionUtils.listSize(brandAdapter.mSelectedList) != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (FilterParamBean.BrandsBean bean : brandAdapter.mSelectedList) {
                    stringBuilder.append(bean.getId()).append(",");
                }
                brandIds = stringBuilder.substring(0, stringBuilder.length() - 1);
            }

            return brandIds;
        }

        public String getAgeGroupIds() {
            String AgeGroupIds = null;
            // Same joining as for brands: a single selected range with id 5 yields "5", and an
            // empty selection yields null.
            if (CollectionUtils.listSize(ageGroupAdapter.mSelectedList) != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (FilterParamBean.AgeRangesBean bean : ageGroupAdapter.mSelectedList) {
                    stringBuilder.append(bean.getId()).append(",");
                }
                AgeGroupIds = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
            return AgeGroupIds;
        }


        /**
         * A fresh empty list makes isSelected false for every item when the grid rebinds after the
         * change notification; status values other than 0 and 1 are ignored.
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
        public OptionHolder onCreateViewHolder(ViewGroup viewGroup, int status) {
            OptionHolder holder;
            if (status == 0) {
                holder = new OptionHolder(mInflater, viewGroup);
                holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                holder.mRecyclerView.setAdapter(brandAdapter.getAdapter());
            } else if (status == 1) {
                holder = new OptionHolder(mInflater, viewGroup);
                holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                holder.mRecyclerView.setAdapter(ageGroupAdapter.getAdapter());
            } else {
                holder = new OptionHolder(mInflater, viewGroup);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(StatusLayout.ViewHolder viewHolder, int status) {

        }

        /**
         * Wraps the RecyclerView inflated for one StatusLayout page.
         */
        static class OptionHolder extends StatusLayout.ViewHolder {
            private RecyclerView mRecyclerView;

            public OptionHolder(LayoutInflater inflater, ViewGroup viewGroup) {
                super(inflater.inflate(R.layout.v2_layout_recyclerview, viewGroup, false));
                this.mRecyclerView = (RecyclerView) itemView.findViewById(R.id.mRecyclerView);
            }
        }
    }

    /**
     * The selected brands live in mSelectedList, and each item view's selected state is derived
     * from that list at bind time.
     */
    private static class BrandAdapter extends SimpleCellListAdapter<OptionItemHolder, FilterParamBean.BrandsBean> {
        private List<FilterParamBean.BrandsBean> mSelectedList;

        public BrandAdapter(Context context) {
            super(context);
        }

        @Override
        public OptionItemHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            return new OptionItemHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(OptionItemHolder holder, final int position) {
            holder.tvText.setText(getItem(position).getName() + "");
            // Item views are recycled, so the selected state is recomputed from the list on each
            // bind instead of being left on the view.
            holder.itemView.setSelected(isSelected(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's current selected state decides the direction of the toggle: a
                    // selected view removes its bean from the list, and an unselected one adds it.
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
         * Matches by id rather than by object identity, so a bean with the same id as a stored one
         * counts as selected; the item's id must be non-null.
         */
        private boolean isSelected(int position) {
            if (CollectionUtils.listSize(mSelectedList) == 0) {
                return false;
            }

            for (FilterParamBean.BrandsBean brand : mSelectedList) {
                if (getItem(position).getId().equals(brand.getId())) {
                    return true;
                }
            }
            return false;
        }

        public List<FilterParamBean.BrandsBean> getSelectedList() {
            return mSelectedList;
        }

        @Override
        public void updateSource(List<FilterParamBean.BrandsBean> data) {
            // The selection is replaced before the base class receives the new data, so a brand
            // list loaded later starts with nothing selected.
            mSelectedList = new ArrayList<>();
            super.updateSource(data);
        }
    }

    /**
     * Mirrors BrandAdapter for age ranges, with its own independent selected list.
     */
    private static class AgeGroupAdapter extends SimpleCellListAdapter<OptionItemHolder, FilterParamBean.AgeRangesBean> {
        private List<FilterParamBean.AgeRangesBean> mSelectedList;

        public AgeGroupAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public OptionItemHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            return new OptionItemHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(OptionItemHolder holder, final int position) {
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

        private boolean isSelected(int position) {
            if (CollectionUtils.listSize(mSelectedList) == 0) {
                return false;
            }

            for (FilterParamBean.AgeRangesBean ageRange : mSelectedList) {
                if (getItem(position).getId().equals(ageRange.getId())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void updateSource(List<FilterParamBean.AgeRangesBean> data) {
            super.updateSource(data);
            // In this adapter the selection is replaced after the base update rather than before
            // it.
            mSelectedList = new ArrayList<>();
        }

        public List<FilterParamBean.AgeRangesBean> getSelectedList() {
            return mSelectedList;
        }
    }


    /**
     * Shared holder for one option cell in both grids, exposing the text view that shows the
     * option name.
     */
    private static class OptionItemHolder extends RecyclerView.ViewHolder {
        private TextView tvText;

        public OptionItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_list_item_search_option, parent, false));
            tvText = (TextView) itemView.findViewById(R.id.tv_item_text);
        }
    }


}
