/*
 * Shows a full-width home-page row with the user's banana count and two buttons, styled from a
 * model block. createHolder builds a BananaHolder around a BananaView and wires the get-banana
 * button to TabController.showDiscover. Binding then reads item: it formats the count, loads the
 * outer and inner backgrounds through the ImageLoader's Glide request manager, and sets the text
 * color. The grid gives the row every span. BananaView fixes the container height from its width.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.shop.R;
import com.velnenia.shop.module.home.TabController;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.widget.UIImage;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

/**
 * Adapter cell with at most one row. Whether that row exists depends only on whether item is set.
 */
class BananaCell extends CellAdapter implements SpanSizeProvider {
    private ImageLoader glideManager;
    TabController listener;
    /**
     * Model for the row, shared by getItemCount and binding. A null value hides the row. Because
     * it is read at bind time, a new value shows only after the row is bound again.
     */
    IndexPageVo.BananaBlock item;

    BananaCell(ImageLoader glideManager, TabController listener) {
        this.glideManager = glideManager;
        this.listener = listener;
    }

    public BananaHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The click listener is attached once per holder, not on every bind, so it stays valid
        // when the holder is recycled.
        BananaHolder holder = new BananaHolder(parent);
        holder.getBananaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showDiscover();
            }
        });
        return holder;
    }

    /**
     * Runs only when getItemCount reports a row, so item is non-null here. Its style is
     * dereferenced without a check and must be non-null too.
     */
    public void bindBananaHolder(final BananaHolder holder, int position) {
        // The count string goes through BananaHolder.showBananaCount, which builds the mixed-size
        // label.
        holder.showBananaCount(item.getBananaNum());
        IndexPageVo.StyleConfig style = item.getStyle();
        // If a background image is set, it loads with the style's background color (white by
        // default) as both placeholder and error drawable. Otherwise that color is used directly.
        if (style.hasBackgroundImage()) {
            glideManager
                    .getRequestManager()
                    .load(style.getBackgroundImage())
                    .apply(new RequestOptions().placeholder(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))).error(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))))
                    .into(holder.outerBackgroundView);
        } else {
            holder.outerBackgroundView.setImageDrawable(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE)));
        }

        if (style.hasBottomImage()) {
            // Clearing both icons before the load starts keeps a recycled holder from showing
            // icons from an earlier bind over the new bottom image.
            holder.getBananaButton.setImageDrawable(null);
            holder.leaveUnusedButton.setImageDrawable(null);
            // The default button icons are only shown when the custom bottom image fails to load
            glideManager
                    .getRequestManager()
                    .load(style.getBottomImage())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_home_index_banana).error(R.drawable.bg_home_index_banana))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.getBananaButton.setImageResource(R.drawable.ic_home_index_banana_get_banana);
                            holder.leaveUnusedButton.setImageResource(R.drawable.ic_home_index_banana_leave_unused);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Clearing the icons again on success covers any icon set by a failed
                            // earlier request on the same holder.
                            holder.getBananaButton.setImageDrawable(null);
                            holder.leaveUnusedButton.setImageDrawable(null);
                            return false;
                        }
                    })
                    .into(holder.innerBackgroundView);
        } else {
            // Without a bottom image, the default inner background and both icons are set
            // explicitly. A recycled holder may have had them cleared by the branch above.
            holder.innerBackgroundView.setImageResource(R.drawable.bg_home_index_banana);
            holder.getBananaButton.setImageResource(R.drawable.ic_home_index_banana_get_banana);
            holder.leaveUnusedButton.setImageResource(R.drawable.ic_home_index_banana_leave_unused);
        }
        // When the style gives no font color, an opaque brown-toned default is used.
        holder.totalBananaTextView.setTextColor(style.getFontColorOr(0xFF6B440F));
    }

    @Override
    public int getItemCount() {
        // Any non-null item yields exactly one row. A null item yields none, so binding never
        // runs.
        return item != null ? 1 : 0;
    }


    static class BananaHolder extends CellHolder {
        private ImageView outerBackgroundView;
        private TextView totalBananaTextView;
        private UIImage getBananaButton;
        private UIImage leaveUnusedButton;
        private ImageView innerBackgroundView;

        public BananaHolder(ViewGroup group) {
            // The holder creates its own BananaView and ignores the inflater passed to
            // createHolder.
            super(new BananaView(group.getContext()));
            outerBackgroundView = (ImageView) itemView.findViewById(R.id.outerBackgroundView);
            totalBananaTextView = (TextView) itemView.findViewById(R.id.totalBananaTextView);
            getBananaButton = (UIImage) itemView.findViewById(R.id.getBananaButton);
            leaveUnusedButton = (UIImage) itemView.findViewById(R.id.bananaLeaveUnusedButton);
            innerBackgroundView = itemView.findViewById(R.id.innerBackgroundView);
            leaveUnusedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The leave-unused button navigates through Flight to the "banana/shop" route,
                    // using the clicked view's context.
                    Flight.from(v.getContext()).to("banana/shop").navigate();
                }
            });
        }

        private void showBananaCount(String count) {
            // The label has three spans: a fixed prefix and suffix at 14 dp, and the count between
            // them at 18 dp. Each span covers only its own piece of text, and the appended pieces
            // are joined in order.
            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableString start = new SpannableString("您有 ");
            start.setSpan(new AbsoluteSizeSpan(14, true), 0, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(start);

            // The raw count first passes through StringUtils.trimTrailingZeros before it becomes
            // the middle, larger span.
            SpannableString centerString = new SpannableString(String.valueOf(StringUtils.trimTrailingZeros(count)));
            centerString.setSpan(new AbsoluteSizeSpan(18, true), 0, centerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(centerString);

            SpannableString endString = new SpannableString(" 根香蕉");
            endString.setSpan(new AbsoluteSizeSpan(14, true), 0, endString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(endString);
            totalBananaTextView.setText(builder);
        }
    }

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createViewHolder returns only BananaHolder instances.
        bindBananaHolder((BananaHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return createHolder(inflater,parent,viewType);
    }

    @Override
    public int getSpanSize(int position, int count) {
        // Returning the full span count makes the row take a whole grid line.
        return count;
    }


    public static class BananaView extends FrameLayout {
        private View bananaContainer;

        public BananaView(@NonNull Context context) {
            this(context, null);
        }

        public BananaView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }


        public BananaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // The layout is inflated directly into this FrameLayout, so bananaContainer and the
            // ids the holder looks up are its descendants.
            inflate(context, R.layout.item_home_index_banana, this);
            bananaContainer = findViewById(R.id.bananaContainer);

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Container keeps a 710:98 width-to-height ratio
            int height = (int) (width * 98.0F / 710.0F);
            // The height goes into the container's layout params before super.onMeasure, so the
            // children are measured with the new height in the same pass.
            bananaContainer.getLayoutParams().height = height;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
