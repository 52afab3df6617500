/*
 * Lays out one or two tappable activity images over a full-size background image, with a fixed
 * aspect ratio. setImagesAndStyle rebuilds the image children from a URL list, loads them and the
 * background through the ImageLoader's Glide request manager, and reports taps by index to an
 * OnItemClickListener. onMeasure chooses margins and sizes from the image count and stores the
 * margins in fields. onLayout reads those fields to place the children, so it depends on the
 * preceding measure pass. With no images, or more than two, the view measures to zero size.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.widget.UIImage;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexActivityView extends ViewGroup {

    /**
     * Image children in the current layout. The background view is not part of this list. The list
     * holds zero, one or two entries.
     */
    private List<UIImage> imageViews = new ArrayList<>(2);

    private UIImage backgroundView;
    private ImageLoader glideManager;
    private OnItemClickListener itemClickListener;
    /**
     * Margins set in onMeasure and read in onLayout. They are not meaningful until the view has
     * been measured.
     */
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;

    public IndexActivityView(Context context) {
        this(context, null);
    }

    public IndexActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public IndexActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundView = new UIImage(context);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backgroundView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGlideRequestManger(ImageLoader glideManager) {
        this.glideManager = glideManager;
    }

    public void setImagesAndStyle(List<String> imageUrls, IndexPageVo.StyleConfig style) {
        // Without a loader, the call does nothing: the images are not rebuilt and the style is not
        // applied.
        if (glideManager == null) {
            return;
        }
        // Old image children are removed first, so repeated calls never pile up views.
        clearImages();
        int imageSize = CollectionUtils.sizeOf(imageUrls);
        // A list with more than two URLs creates no images, and the view then measures to 0×0.
        // Only the background is still styled.
        if (imageSize > 0 && imageSize <= 2) {
            if (imageSize == 1) {
                UIImage image = new UIImage(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageViews.add(image);
                addView(image);
            } else {
                for (int i = 0; i < imageSize; i++) {
                    UIImage image = new UIImage(getContext());
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    imageViews.add(image);
                    addView(image);
                }
            }

            // Each URL loads into the view at the same index, so tap index i matches
            // imageUrls.get(i).
            for (int i = 0; i < imageSize; i++) {
                glideManager
                        .getRequestManager()
                        .load(imageUrls.get(i))
                        .into(imageViews.get(i));
                // The index is copied into a final local so each anonymous listener keeps its own
                // value.
                final int position = i;
                imageViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }

        // The style must be non-null. It sets the background image with the style color (white by
        // default) as placeholder and error, or uses that color alone.
        if (style.hasBackgroundImage()) {
            glideManager
                    .getRequestManager()
                    .load(style.getBackgroundImage())
                    .apply(new RequestOptions().placeholder(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))).error(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE))))
                    .into(backgroundView);
        } else {
            backgroundView.setImageDrawable(new ColorDrawable(style.getBackgroundColorOr(Color.WHITE)));
        }
    }

    private void clearImages() {
        // Returns early when there are no image children to remove.
        if (CollectionUtils.sizeOf(imageViews) == 0) {
            return;
        }

        for (ImageView imageView : imageViews) {
            removeView(imageView);
        }
        imageViews.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int imageSize = imageViews.size();
        if (imageSize == 2) {
            topMargin = DensityUtils.dp2px(getContext(), 5.0F);
            bottomMargin = DensityUtils.dp2px(getContext(), 5.0F);
            leftMargin = DensityUtils.dp2px(getContext(), 10.0F);
            rightMargin = DensityUtils.dp2px(getContext(), 10.0F);
            int padding = DensityUtils.dp2px(getContext(), 10.0F);
            // Two images share the width minus two 10 dp side margins and a 10 dp gap. If 10 dp
            // converts to 30 px and 5 dp to 15 px, a width of 1080 px gives (1080 − 90) / 2 = 495
            // px per image.
            int imageWidth = (width - leftMargin - rightMargin - padding) / 2;
            // Each image keeps a 345:140 width-to-height ratio
            int imageHeight = (int) (imageWidth * 140.0F / 345.0F);

            // Continuing the example: 495 × 140 / 345 = 200.87, truncated to 200, so the total
            // height is 15 + 200 + 15 = 230 px.
            int allHeight = topMargin + imageHeight + bottomMargin;
            for (UIImage image : imageViews) {
                measureChild(image, MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
            }
            // The background is measured to the full width and the total height so it sits behind
            // the margins as well as the images.
            measureChild(backgroundView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(allHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, allHeight);
        } else if (imageSize == 1) {
            topMargin = DensityUtils.dp2px(getContext(), 5.0F);
            bottomMargin = DensityUtils.dp2px(getContext(), 5.0F);
            leftMargin = 0;
            rightMargin = 0;

            // With a width of 1080 px and 15 px vertical margins, the height is 1080 × 176 / 750 +
            // 30 = 283.44, truncated to 283. The image is then 283 − 30 = 253 px tall.
            int imageWidth = width  - leftMargin - rightMargin;
            // A single image spans the full width at a 750:176 ratio, plus vertical margins
            int allHeight = (int) (width * 176.0F / 750.0F + bottomMargin + topMargin);
            measureChild(imageViews.get(0), MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(allHeight - topMargin -bottomMargin, MeasureSpec.EXACTLY));
            measureChild(backgroundView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(allHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, allHeight);
        } else {
            // With no images, or an unsupported count, the view takes no space.
            setMeasuredDimension(0,0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background always fills the measured bounds, behind the image children added after
        // it.
        backgroundView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int imageCount = imageViews.size();
        if (imageCount == 1) {
            UIImage imageView = imageViews.get(0);
            imageView.layout(leftMargin, topMargin, getMeasuredWidth() - rightMargin, topMargin + imageView.getMeasuredHeight());
        } else if (imageCount == 2) {
            UIImage imageView0 = imageViews.get(0);
            // The first image is aligned to the left margin.
            imageView0.layout(leftMargin, topMargin, leftMargin + imageView0.getMeasuredWidth(), topMargin + imageView0.getMeasuredHeight());

            UIImage imageView1 = imageViews.get(1);
            // The second image is aligned to the right margin. The space between the two is the 10
            // dp gap plus any pixel left over from the integer halving.
            imageView1.layout(getMeasuredWidth() - rightMargin - imageView1.getMeasuredWidth(), topMargin, getMeasuredWidth() - rightMargin, topMargin + imageView1.getMeasuredHeight());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
