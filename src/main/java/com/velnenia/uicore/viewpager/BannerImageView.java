/*
 * An image view that stretches its picture to fill the width and takes its height from a fixed
 * 440:750 height-to-width ratio, whatever height its parent offers.
 */
package com.velnenia.uicore.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.velnenia.uicore.widget.UIImage;

/**
 * 首页banner的图片效果展示(宽750,高440)
 *
 */
public class BannerImageView extends UIImage {

	public BannerImageView(Context context) {
		this(context, null);
	}

	public BannerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is width times 440/750, truncated: 750px gives 440 and 1080px gives 633.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec,
			MeasureSpec.makeMeasureSpec((int) (width * 440.0F / 750.0F), MeasureSpec.EXACTLY));
	}
}
