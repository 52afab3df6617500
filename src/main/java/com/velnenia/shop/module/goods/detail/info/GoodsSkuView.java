/*
 * Builds a custom ViewGroup where a shopper picks product options. It shows a header with a
 * thumbnail, price, option text and an optional activity label, plus a close button, a
 * RecyclerView of stacked cells and one or two action buttons at the bottom. The cells are option
 * categories with tappable tags, a quantity counter and an optional buy-back note. The host pushes
 * data through the public setters, which forward to PriceArea, the three CellAdapters or
 * BottomButtons; those add views straight to this ViewGroup or notify the list. onMeasure sizes
 * the header and buttons first because the list height is derived from them, and onLayout stacks
 * header, list and buttons top to bottom.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.model.BackBuyInfo;
import com.velnenia.domain.model.CartItem;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import com.velnenia.shop.view.QuantityCounterView;
import com.velnenia.shop.view.SingleLabelTextView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.layout.ItemDecorationBuilder;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.ConfigurableViewGroup;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class GoodsSkuView extends ViewGroup {
    private int contentHeight;
    /**
     * Height of the strip kept at the top, from dp2px of 10. Every child is laid out below it, and
     * in the non-exact measure case it is added to the measured height.
     */
    private final int topPadding;
    private RecyclerView recyclerView;
    private SkuActionListener actionListener;
    private ImageView pictureView;
    private ImageView closeButton;
    /**
     * Must be set before setPicture, because PriceArea.loadPicture does nothing while this is
     * null.
     */
    public ImageLoader glideRequestManager;
    private PriceArea priceView;
    private SkuCategoryAdapter skuCategoryAdapter;
    private QuantityAdapter quantityAdapter;
    private BackBuyServiceAdapter backBuyAdapter;
    private BottomButtons bottomButtons;

    public GoodsSkuView(Context context) {
        this(context, null);
    }

    public GoodsSkuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topPadding = DensityUtils.dp2px(context, 10);
        // This full-size white image is added first, so it draws beneath every later child as a
        // backdrop. It is laid out from topPadding down, so the strip above it stays uncovered.
        pictureView = new UIImage(getContext());
        pictureView.setBackgroundColor(0xffffffff);
        pictureView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(pictureView);

        // The PriceArea constructor adds its thumbnail, price and option-text views to this
        // ViewGroup right after the backdrop, so they draw above it.
        priceView = new PriceArea();

        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without an item animator, rows rebound after a notifyChanged call appear without change
        // animations.
        recyclerView.setItemAnimator(null);

        skuCategoryAdapter = new SkuCategoryAdapter();
        quantityAdapter = new QuantityAdapter();
        backBuyAdapter = new BackBuyServiceAdapter();
        bottomButtons = new BottomButtons();
        // The three cells are added in a fixed order: categories, quantity, then buy-back service.
        ViewCellAdapter viewCellAdapter = new ViewCellAdapter(getContext());
        viewCellAdapter.addCell(skuCategoryAdapter);
        viewCellAdapter.addCell(quantityAdapter);
        viewCellAdapter.addCell(backBuyAdapter);
        recyclerView.setAdapter(viewCellAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        closeButton = new UIImage(getContext());
        closeButton.setImageResource(R.drawable.ic_close_primary);
        // The 10-unit padding on every side makes the close button larger than its icon, which
        // widens the area that receives taps.
        int padding = DensityUtils.dp2px(getContext(), 10f);
        closeButton.setPadding(padding, padding, padding, padding);
        addView(closeButton);
        addView(recyclerView);
    }

    /**
     * Call this before setPicture; a picture set earlier is not loaded later.
     */
    public void setGlideRequestManger(ImageLoader imageLoader) {
        this.glideRequestManager = imageLoader;
    }

    public void setOnCloseClickListener(OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public void setPicture(String picture) {
        priceView.loadPicture(picture);
    }

    public void setGoodsSalePrice(String price) {
        priceView.setPrice(price);
    }

    public void setOriginalPriceText(String originalPriceText) {
        priceView.hideActivityTag(originalPriceText);
    }

    public void setSkuText(String skuText) {
        priceView.setSkuText(skuText);
    }

    public void hideActivityName() {
        priceView.hideActivityName();
    }

    public void setActivityName(String activityName) {
        priceView.setActivityName(activityName);
    }

    /**
     * The two lists are paired by index. The row count comes from categories, and row i binds
     * skuLists.get(i), so skuLists needs at least as many entries as categories.
     */
    public void setSkuData(List<String> categories, List<List<CartItem>> skuLists) {
        skuCategoryAdapter.setData(categories, skuLists);
    }

    /**
     * A null backBuyInfo makes the buy-back cell report zero rows, which hides it.
     */
    public void setBackBuyInfo(BackBuyInfo backBuyInfo, String maxBananaText) {
        backBuyAdapter.setData(backBuyInfo, maxBananaText);
    }

    /**
     * Returns the value last stored through setQuantity, or 0 before any call. Counter changes go
     * to the listener and do not write this field here.
     */
    public int getQuantity(){
        return quantityAdapter.quantity;
    }

    public void setQuantity(int quantity) {
        quantityAdapter.setQuantity(quantity);
    }

    public void setMaxStock(int maxStock){
        quantityAdapter.setMaxQuantity(maxStock);
    }

    /**
     * The holder reads this listener when the counter fires, so it can be set after the list is
     * already shown.
     */
    public void setOnQuantityChangedListener(QuantityCounterView.OnFutureCounterListener listener) {
        quantityAdapter.listener = listener;
    }

    public void setQuantityFutureEnable(boolean enable){
        quantityAdapter.setFutureEnable(enable);
    }

    /**
     * One listener serves both SKU tag taps, through the category adapter, and the bottom buttons,
     * through the actionListener field.
     */
    public void setOnActionListener(SkuActionListener actionListener) {
        this.actionListener = actionListener;
        skuCategoryAdapter.setOnSkuSelectChangedListener(actionListener);
    }

    /**
     * Mode 0 shows a single confirm button; any other value shows join-cart and buy-now side by
     * side. No bottom button is attached until this is first called.
     */
    public void setStatus(int mode){
        bottomButtons.setButtonMode(mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header and buttons are measured first because both branches below read
        // getPictureHeight and getButtonHeight to size the list.
        priceView.measurePriceArea(widthMeasureSpec, heightMeasureSpec);
        bottomButtons.measureButtons(widthMeasureSpec, heightMeasureSpec);
        measureChild(closeButton, widthMeasureSpec, heightMeasureSpec);
        //如果高度被设置了
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // The content height excludes the top strip. The backdrop image is stretched to
            // exactly this height.
            final int height = MeasureSpec.getSize(heightMeasureSpec) - topPadding;
            contentHeight = height;
            measureChild(pictureView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Whatever the fixed parts leave over goes to the list. For example, at a density
            // where dp2px returns its input: a 600 spec gives 590, minus 8, 80 for the picture,
            // 30, 30, 49 for the buttons and 8, which leaves 385 for the list.
            int recyclerViewHeight = height
                    - DensityUtils.dp2px(getContext(), 8f)
                    - priceView.getPictureHeight()//图片高度
                    - DensityUtils.dp2px(getContext(), 30f)
                    - DensityUtils.dp2px(getContext(), 30f)
                    - bottomButtons.getButtonHeight()//按钮高度
                    - DensityUtils.dp2px(getContext(), 8f);
            measureChild(recyclerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(recyclerViewHeight, MeasureSpec.EXACTLY));
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The view takes the full exact spec height, including topPadding.
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            //预估的规格选择区域高度
            int recyclerViewHeight = DensityUtils.dp2px(getContext(), 200f);
            // At a density of one this is 8 + 80 + 30 + 200 + 30 + 49 = 397. The view then
            // measures 407 once topPadding is added.
            int viewHeight = DensityUtils.dp2px(getContext(), 8f)
                    + priceView.getPictureHeight()
                    + DensityUtils.dp2px(getContext(), 30f)
                    + recyclerViewHeight
                    + DensityUtils.dp2px(getContext(), 30f)
                    + bottomButtons.getButtonHeight();
            contentHeight = viewHeight;
            measureChild(pictureView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
            measureChild(recyclerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(recyclerViewHeight, MeasureSpec.EXACTLY));

            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight + topPadding);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header content is inset 15 units from both sides; contentRight is passed to
        // layoutPriceArea as its right edge.
        int contentLeft = DensityUtils.dp2px(getContext(), 15f);
        int contentRight = getMeasuredWidth() - DensityUtils.dp2px(getContext(), 15f);
        pictureView.layout(0, topPadding, pictureView.getMeasuredWidth(), topPadding + pictureView.getMeasuredHeight());
        // The close button sits in the top-right corner, 8 units from the right edge and 8 units
        // below the top strip.
        closeButton.layout(
                getMeasuredWidth() - closeButton.getMeasuredWidth() - DensityUtils.dp2px(getContext(), 8f),
                DensityUtils.dp2px(getContext(), 8f) + topPadding,
                getMeasuredWidth() - DensityUtils.dp2px(getContext(), 8f),
                DensityUtils.dp2px(getContext(), 8f) + closeButton.getMeasuredHeight() + topPadding);

        // With topPadding 10 at density one, the header starts at 25.
        int priceTop = DensityUtils.dp2px(getContext(), 15f) + topPadding;
        priceView.layoutPriceArea(changed, contentLeft, priceTop, contentRight);
        // The list starts 30 units below the thumbnail's bottom, so 25 + 80 + 30 = 135 at density
        // one.
        int listTop = priceTop + priceView.getPictureHeight() + DensityUtils.dp2px(getContext(), 30f);
        recyclerView.layout(0, listTop, recyclerView.getMeasuredWidth(), listTop + recyclerView.getMeasuredHeight());
        // The buttons start 30 units under the list. In the exact-height trace above that is 135 +
        // 385 + 30 = 550.
        int buttonsTop = listTop + recyclerView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 30f);
        bottomButtons.layoutButtons(changed, 0, buttonsTop, getMeasuredWidth());
    }

    /**
     * A child counts as shown only if it exists, is currently attached to this ViewGroup and is
     * not GONE. Optional header views and buttons that were never created or were removed are
     * therefore skipped in measure and layout.
     */
    private boolean isChildShown(View child) {
        return child != null && child.getParent() == this && child.getVisibility() != View.GONE;
    }

    /**
     * PriceArea is not a View itself. It groups the header views, which are added directly to
     * GoodsSkuView, and measures and lays them out for the outer class.
     */
    private class PriceArea {
        /**
         * Cached by measurePriceArea, so it stays 0 until the first measure pass.
         */
        private int pictureHeight;
        private ImageView pictureView;
        private TextView priceView;
        private TextView skuTextView;
        private SingleLabelTextView activityNameView;
        private TextView activityTagView;

        private PriceArea() {
            this.pictureView = new UIImage(getContext());
            // The fixed 80 by 80 layout size makes measureChild give the thumbnail exactly that
            // size whatever specs the parent passes.
            pictureView.setLayoutParams(new LayoutParams(
                    DensityUtils.dp2px(getContext(), 80f),
                    DensityUtils.dp2px(getContext(), 80f)));
            pictureView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picture_placeholder));

            priceView = new UIText(getContext());
            priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_sale_price));
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            priceView.setTextSize(18f);

            skuTextView = new UIText(getContext());
            skuTextView.setTextColor(0xff666666);

            addView(pictureView);
            addView(priceView);
            addView(skuTextView);

        }

        /**
         * Each header view is measured against the whole view's specs. The price and option text
         * can therefore measure as wide as the full width, even though they start to the right of
         * the thumbnail.
         */
        private void measurePriceArea(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(pictureView, widthMeasureSpec, heightMeasureSpec);
            measureChild(priceView, widthMeasureSpec, heightMeasureSpec);
            measureChild(skuTextView, widthMeasureSpec, heightMeasureSpec);

            // The activity views are optional, so each is measured only while isChildShown reports
            // it attached.
            if (isChildShown(activityTagView)) {
                measureChild(activityTagView, widthMeasureSpec, heightMeasureSpec);
            }
            if (isChildShown(activityNameView)) {
                measureChild(activityNameView, widthMeasureSpec, heightMeasureSpec);
            }
            this.pictureHeight = pictureView.getMeasuredHeight();
        }

        private int getPictureHeight() {
            return pictureHeight;
        }

        /**
         * The thumbnail goes at l, t. Then l moves past it plus 14 units, so with l = 15 and an
         * 80-wide picture the text column starts at 109.
         */
        private void layoutPriceArea(boolean changed, int l, int t, int r) {
            //商品图片
            pictureView.layout(
                    l,
                    t,
                    l + pictureView.getMeasuredWidth(),
                    t + pictureView.getMeasuredHeight());
            //商品图片之后距离左边的位置（商品信息区域开始的位置）
            l += pictureView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 14f);
            priceView.layout(l, t, l + priceView.getMeasuredWidth(), t + priceView.getMeasuredHeight());

            // The cursor for the optional labels starts 5 units right of the price text.
            int left = l + priceView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 5f);

            if (isChildShown(activityTagView)) {
                // The tag is bottom-aligned 3 units above the price text's bottom; the name label
                // below uses 4 units.
                int activityTagViewBottom = t + priceView.getMeasuredHeight() - DensityUtils.dp2px(getContext(), 3f);
                activityTagView.layout(
                        left + DensityUtils.dp2px(getContext(), 5f),
                        activityTagViewBottom - activityTagView.getMeasuredHeight(),
                        left + activityTagView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 5f),
                        activityTagViewBottom);
                // The cursor advances past the tag so the activity name is placed after it rather
                // than on top of it.
                left += activityTagView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 5f);
            }

            if (isChildShown(activityNameView)) {
                int activityViewBottom = t + priceView.getMeasuredHeight() - DensityUtils.dp2px(getContext(), 4f);
                activityNameView.layout(
                        left + DensityUtils.dp2px(getContext(), 5f),
                        activityViewBottom - activityNameView.getMeasuredHeight(),
                        left + activityNameView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 5f),
                        activityViewBottom);
            }
            // The option text goes under the price, 5 units lower, and shares the price's left
            // edge.
            skuTextView.layout(
                    l,
                    t + priceView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 5f),
                    l + skuTextView.getMeasuredWidth(),
                    t + priceView.getMeasuredHeight() + skuTextView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 5f));
        }

        private void setPrice(String price) {
            // The yuan sign is prefixed here, so callers pass only the number text.
            priceView.setText("¥" + price);
        }

        private void hideActivityTag(String originalPriceText) {
            removeView(activityTagView);
        }

        /**
         * The label is created lazily on first use and added only if not already a child. Adding a
         * View that already has a parent throws IllegalStateException, so repeated setActivityName
         * calls depend on this check.
         */
        private void showActivityName() {
            if (activityNameView == null) {
                activityNameView = new SingleLabelTextView(getContext());
            }
            if (activityNameView.getParent() != GoodsSkuView.this) {
                GoodsSkuView.this.addView(activityNameView);
            }
        }

        private void setActivityName(String activityName) {
            showActivityName();
            this.activityNameView.setActivityName(activityName);
        }

        /**
         * The thumbnail variant of the URL is requested from ImageUrls and loaded into the header
         * image.
         */
        private void loadPicture(String picture) {
            if (glideRequestManager != null) {
                glideRequestManager.request()
                        .load(ImageUrls.thumbnail(picture))
                        .into(pictureView);
            }
        }

        private void setSkuText(CharSequence skuText) {
            skuTextView.setText(skuText);
        }

        /**
         * The parent check makes this a no-op when the label was never created or is already
         * removed.
         */
        private void hideActivityName() {
            if (activityNameView != null
                    && activityNameView.getParent() == GoodsSkuView.this) {
                GoodsSkuView.this.removeView(activityNameView);
            }
        }
    }

    static class SkuCategoryHolder extends CellHolder {
        private SkuCategoryAdapter adapter;
        private TextView categoryView;
        private ConfigurableViewGroup skuListView;

        SkuCategoryHolder(SkuCategoryAdapter adapter, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_detail_sku, parent, false));
            this.adapter = adapter;
            this.categoryView = (TextView) itemView.findViewById(R.id.skuCategoryTextView);
            this.skuListView = (ConfigurableViewGroup) itemView.findViewById(R.id.mSkuListView);
            // The tags inside a category flow with 15-unit horizontal and vertical spacing and
            // 15-unit padding.
            skuListView.setLayoutManager(new ItemDecorationBuilder.Builder(parent.getContext())
                    .horizontalSpacing(15)
                    .verticalSpacing(15)
                    .padding(15).build());
        }

        private void bindSkus(List<CartItem> skus) {
            // Holders are recycled, so the previous tags are cleared first; otherwise tags from an
            // earlier binding would pile up.
            skuListView.removeAllViews();
            if (CollectionUtils.size(skus) == 0) {
                return;
            }
            for (int i = 0; i < skus.size(); i++) {
                final CartItem item = skus.get(i);
                TextView skuView = createSkuTagView(itemView.getContext());
                skuView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                skuView.setText(item.getName());
                skuView.setMinWidth(DensityUtils.dp2px(itemView.getContext(), 70f));
                // Maps the item state to view state: 1 is selected, 0 is enabled and unselected,
                // and -1 or any other value is disabled. Each tag is a fresh view, so unset flags
                // keep their defaults, and a state-1 tag stays enabled.
                int itemState = item.getState();
                if (itemState == 1) {
                    skuView.setSelected(true);
                } else if (itemState == -1) {
                    skuView.setEnabled(false);
                } else if (itemState == 0) {
                    skuView.setSelected(false);
                    skuView.setEnabled(true);
                } else {
                    skuView.setEnabled(false);
                }

                // The final item is captured per iteration, so each tag reports its own CartItem
                // along with the tapped view.
                skuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read from the adapter at tap time, so a listener set
                        // after binding is still called.
                        if (adapter.listener != null) {
                            adapter.listener.onSkuSelected(v, item);
                        }
                    }
                });
                skuListView.addView(skuView);
            }
        }
    }

    private static class SkuCategoryAdapter extends CellAdapter<SkuCategoryHolder> {
        private List<String> categories;
        private List<List<CartItem>> skuLists;
        private SkuActionListener listener;

        void setOnSkuSelectChangedListener(SkuActionListener listener) {
            this.listener = listener;
        }

        public void setData(List<String> categories, List<List<CartItem>> skuLists) {
            this.categories = categories;
            this.skuLists = skuLists;
            // A new pair of lists replaces the old one entirely and the cell is told to rebind.
            this.notifyChanged();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(categories);
        }

        @Override
        public SkuCategoryHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new SkuCategoryHolder(this, parent);
        }

        @Override
        public void bindViewHolder(SkuCategoryHolder holder, int position) {
            // Both lists are indexed by the same position, which is where the length pairing from
            // setSkuData is needed.
            holder.categoryView.setText(categories.get(position));
            holder.bindSkus(skuLists.get(position));
        }
    }

    static class QuantityHolder extends CellHolder {
        private TextView quantityTitleView;
        private TextView limitView;
        private QuantityCounterView quantityCounter;
        private QuantityAdapter adapter;

        QuantityHolder(QuantityAdapter adapter, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sku_window_quantity, parent, false));
            this.adapter = adapter;
            this.quantityTitleView = (TextView) itemView.findViewById(R.id.quantityTitleTextView);
            this.limitView = (TextView) itemView.findViewById(R.id.limitTextView);
            this.quantityCounter = (QuantityCounterView) itemView.findViewById(R.id.mQuantityCounter);
            // The counter never goes below 1.
            this.quantityCounter.setMinQuantity(1);
            // Counter changes are passed on to whatever listener the adapter holds at that moment;
            // nothing is forwarded while it is null.
            this.quantityCounter.setOnFutureCounterListener(new QuantityCounterView.OnFutureCounterListener() {
                @Override
                public void onFutureCounterChanged(int value) {
                    if (QuantityHolder.this.adapter.listener != null) {
                        QuantityHolder.this.adapter.listener.onFutureCounterChanged(value);
                    }
                }
            });
        }
    }

    private static class QuantityAdapter extends CellAdapter<QuantityHolder> {
        private int quantity;
        /**
         * The default of Integer.MAX_VALUE leaves the counter without an upper limit until
         * setMaxStock is called.
         */
        private int maxQuantity = Integer.MAX_VALUE;
        private QuantityCounterView.OnFutureCounterListener listener;
        private boolean futureEnable;

        @Override
        public int getItemCount() {
            // The quantity cell always shows exactly one row.
            return 1;
        }

        public void setFutureEnable(boolean enable) {
            this.futureEnable = enable;
            this.notifyChanged();
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
            this.notifyChanged();
        }

        public void setMaxQuantity(int maxQuantity){
            this.maxQuantity= maxQuantity;
            this.notifyChanged();
        }

        @Override
        public QuantityHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new QuantityHolder(this, parent);
        }

        /**
         * Every bind pushes all three stored values into the counter, so each setter's
         * notifyChanged call refreshes the whole row.
         */
        @Override
        public void bindViewHolder(QuantityHolder holder, int position) {
            holder.quantityCounter.setQuantity(quantity);
            holder.quantityCounter.setMaxQuantity(maxQuantity);
            holder.quantityCounter.setFutureCounterEnable(futureEnable);
        }
    }

    private static class BackBuyServiceAdapter extends CellAdapter<BackBuyServiceHolder> {
        private BackBuyInfo backBuyInfo;
        private String maxBananaText;

        private void setData(BackBuyInfo backBuyInfo, String maxBananaText) {
            this.maxBananaText = maxBananaText;
            this.backBuyInfo = backBuyInfo;
            notifyChanged();
        }

        @Override
        public int getItemCount() {
            // The row exists only while backBuyInfo is non-null.
            return backBuyInfo == null ? 0 : 1;
        }

        @Override
        public BackBuyServiceHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new BackBuyServiceHolder(parent, this);
        }

        @Override
        public void bindViewHolder(BackBuyServiceHolder holder, int position) {
            // Two styled pieces are joined into one text: a larger, darker line with the maximum
            // exchange amount, then a smaller, grey note.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            {
                // maxBananaText is passed through StringUtils.trimTrailingZeros before it fills
                // the %s slot.
                String text = String.format(Locale.getDefault(), "最高可换香蕉X%s", StringUtils.trimTrailingZeros(this.maxBananaText));
                SpannableString spannableString = new SpannableString(text);
                // With the second argument true, AbsoluteSizeSpan reads 13 as device-independent
                // pixels, not as pixels; the note uses 11 the same way.
                spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xff333333), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }

            {
                String text = "  回购款项以香蕉（抵扣金）形式发放";
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xff666666), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
            // Only this text view is filled on bind. The layout's title and description texts are
            // left as they come, and no fields of backBuyInfo are read.
            holder.maxGiftQuantityView.setText(spannableStringBuilder);
        }
    }

    static class BackBuyServiceHolder extends CellHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView descriptionButton;
        private TextView maxGiftQuantityView;

        BackBuyServiceHolder(ViewGroup parent, final BackBuyServiceAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sku_back_buy_service, parent, false));
            this.titleView = (TextView) itemView.findViewById(R.id.titleTextView);
            this.descriptionView = (TextView) itemView.findViewById(R.id.descriptionTextView);
            this.descriptionButton = (TextView) itemView.findViewById(R.id.descriptionButton);
            this.maxGiftQuantityView = (TextView) itemView.findViewById(R.id.maxBananaGiftQuantityTextView);
            descriptionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the description button hands the route string to Flight, started
                    // from the tapped view's context.
                    Flight.from(v.getContext())
                            .to("copyWriting/backBuyServerDescription")
                            .go();
                }
            });
        }
    }

    /**
     * BottomButtons creates buttons lazily, keeps them across mode changes, and attaches or
     * removes them on this ViewGroup to match the mode.
     */
    private class BottomButtons {
        private TextView sureButton;
        private TextView buyRightNowButton;
        private TextView joinCartButton;
        /**
         * This is set to the fixed 49-unit height by every measure pass, even when no button is
         * attached, so the list always leaves room for the bar.
         */
        private int buttonHeight;

        public void setButtonMode(int mode) {
            // In mode 0 the confirm button is created once, reattached if missing, and the
            // two-button pair is removed.
            if (mode == 0) {
                if (sureButton == null) {
                    sureButton = new UIText(getContext());
                    sureButton.setTextColor(0xff333333);
                    sureButton.setBackgroundColor(0xffffd321);
                    sureButton.setGravity(Gravity.CENTER);
                    sureButton.setText(R.string.sure);
                    sureButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT));
                    sureButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onSureClick();
                            }
                        }
                    });
                }
                // This parent check keeps repeated setStatus calls from adding the same view
                // twice.
                if (sureButton.getParent() != GoodsSkuView.this) {
                    addView(sureButton);
                }
                if (buyRightNowButton != null) {
                    removeView(buyRightNowButton);
                }
                if (joinCartButton != null) {
                    removeView(joinCartButton);
                }
            } else {
                // Any non-zero mode builds buy-now with dark text on yellow and join-cart with the
                // colours reversed, then removes the confirm button.
                if (buyRightNowButton == null) {
                    buyRightNowButton = new UIText(getContext());
                    buyRightNowButton.setTextColor(0xff333333);
                    buyRightNowButton.setBackgroundColor(0xffffd321);
                    buyRightNowButton.setGravity(Gravity.CENTER);
                    buyRightNowButton.setText(R.string.buy_right_now);
                    buyRightNowButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT));
                    buyRightNowButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onBuyNowClick();
                            }
                        }
                    });
                }

                if (joinCartButton == null) {
                    joinCartButton = new UIText(getContext());
                    joinCartButton.setTextColor(0xffffd321);
                    joinCartButton.setBackgroundColor(0xff333333);
                    joinCartButton.setGravity(Gravity.CENTER);
                    joinCartButton.setText(R.string.join_shop_cart);
                    joinCartButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT));
                    joinCartButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onJoinCartClick();
                            }
                        }
                    });
                }
                if (buyRightNowButton.getParent() != GoodsSkuView.this) {
                    addView(buyRightNowButton);
                }
                if (joinCartButton.getParent() != GoodsSkuView.this) {
                    addView(joinCartButton);
                }
                if (sureButton != null) {
                    removeView(sureButton);
                }
            }


        }

        /**
         * Each of the pair gets exactly half the width, and the single confirm button gets the
         * full width, all 49 units tall.
         */
        private void measureButtons(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);

            if (isChildShown(buyRightNowButton)) {
                // Integer division can leave a column free: with a width of 1081 each button is
                // 540 wide, so join-cart covers 0 to 540 and buy-now 541 to 1081.
                measureChild(buyRightNowButton,
                        MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), 49f),
                                MeasureSpec.EXACTLY));
            }
            if (isChildShown(joinCartButton)) {
                measureChild(joinCartButton,
                        MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), 49f),
                                MeasureSpec.EXACTLY));
            }
            if (isChildShown(sureButton)) {
                measureChild(sureButton,
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), 49f),
                                MeasureSpec.EXACTLY));
            }
            buttonHeight = DensityUtils.dp2px(getContext(), 49f);
        }

        /**
         * join-cart is placed at the left and buy-now at the right. Every button's bottom edge is
         * this view's measured height, so the bar runs from t down to the view's bottom.
         */
        private void layoutButtons(boolean changed, int l, int t, int r) {
            if (isChildShown(joinCartButton)) {
                joinCartButton.layout(
                        l,
                        t,
                        l + joinCartButton.getMeasuredWidth(),
                        getMeasuredHeight());
            }
            if (isChildShown(buyRightNowButton)) {
                buyRightNowButton.layout(
                        r - buyRightNowButton.getMeasuredWidth(),
                        t,
                        r,
                        getMeasuredHeight());
            }
            if (isChildShown(sureButton)) {
                sureButton.layout(
                        l,
                        t,
                        l + sureButton.getMeasuredWidth(),
                        getMeasuredHeight());
            }
        }

        private int getButtonHeight() {
            return buttonHeight;
        }
    }

    /**
     * Builds one option tag whose background and text colour change with the selected and enabled
     * states set in bindSkus.
     */
    private static TextView createSkuTagView(Context context) {
        TextView skuView = new UIText(context);
        skuView.setTextSize(14);
        skuView.setGravity(Gravity.CENTER);
        skuView.setPadding(
                DensityUtils.dp2px(context, 10f),
                DensityUtils.dp2px(context, 6f),
                DensityUtils.dp2px(context, 10f),
                DensityUtils.dp2px(context, 6f));

        GradientDrawable selectedDrawable = new GradientDrawable();
        int radius = DensityUtils.dp2px(context, 4);
        // The eight values are x and y radii for the four corners, so all corners get the same
        // 4-unit rounding.
        selectedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        selectedDrawable.setStroke(DensityUtils.dp2px(context, 1f), 0xfff8d54f);
        selectedDrawable.setColor(0xfffdf2cb);

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        defaultDrawable.setStroke(DensityUtils.dp2px(context, 1f), 0xff999999);

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The disabled outline is dashed, with dashes 2 units long and gaps 4 units long, in the
        // same grey as the default outline.
        disabledDrawable.setStroke(DensityUtils.dp2px(context, 1f), 0xff999999, DensityUtils.dp2pxFloat(context, 2), DensityUtils.dp2pxFloat(context, 4));
        StateListDrawable backgroundDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. Selected is listed first, so a
        // selected tag shows the yellow fill whatever its enabled state.
        backgroundDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        backgroundDrawable.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
        backgroundDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        skuView.setBackground(backgroundDrawable);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}};

        // The colours follow the same state order as the drawable: dark text for selected and
        // enabled tags, grey for disabled.
        int[] colors = {0xff333333, 0xff333333, 0xff999999};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        skuView.setTextColor(colorStateList);
        return skuView;
    }

    /**
     * The host implements this to receive SKU tag taps, with the tapped view and its CartItem, and
     * taps on the three bottom buttons.
     */
    public interface SkuActionListener {
        void onSkuSelected(View view, CartItem item);

        void onJoinCartClick();

        void onBuyNowClick();

        void onSureClick();
    }
}
