/*
 * A fixed-height toolbar that lays out up to three lazily created children: a navigation icon on
 * the left, a centred title and an action menu on the right, with an optional divider drawn along
 * the bottom. Setters create a child on first use, attach it, detach it when its content is
 * cleared, and keep the instance plus its style so a later re-attach restores it. onMeasure sizes
 * every child to the toolbar height, and onLayout shifts them all down by the status bar height
 * when fitStatusBar is set. The generateLayoutParams overrides make every child carry
 * ToolbarLayoutParams.
 */
package com.velnenia.uicore.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Px;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.StatusBarSupport;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import org.b.a.statusbar.StatusBarUtils;

/**
 * 定制的工具栏.
 *
 */
public class UIToolbar extends ViewGroup {
	// 标题文本
	private TextView titleView;
	/**
	 * Stored even when no title view exists yet, so a title view created later picks up this size.
	 */
	private int     titleTextSize;
	@ColorInt
	private int     titleColor = 0xFFFFFFFF;

	// 导航图标
	private ImageView navigationView;
	private OnClickListener navigateClickListener;

	// 菜单
	private ActionMenuLayout menuView;
	/**
	 * Menu text colour and size come from XML only and are handed to the menu layout when
	 * ensureMenuView creates it.
	 */
	private final int menuTextColor;
	private final int menuTextSize;

	// 标题栏最大高度
	private final int maxHeight;

	/**
	 * When true, onMeasure adds statusBarHeight to the height and onLayout starts children that
	 * far down.
	 */
	private boolean fitStatusBar;

	/**
	 * Read once in the constructor, so it does not follow later changes to the status bar.
	 */
	private final int statusBarHeight;

	private boolean showDivider;
	private Paint    dividerPaint = new Paint();
	/**
	 * Used both as the paint stroke width and as the distance of the divider's top edge from the
	 * bottom.
	 */
	private final int dividerHeight;

	public UIToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UIToolbar);

		// The content height, excluding the status bar; it defaults to 51dp.
		maxHeight = ta.getDimensionPixelOffset(R.styleable.UIToolbar_uiToolbar_maxHeight, dpToPx(51));

		menuTextColor = ta.getColor(R.styleable.UIToolbar_uiToolbar_menuTextColor, 0xFF363636);
		menuTextSize = ta.getDimensionPixelSize(R.styleable.UIToolbar_uiToolbar_menuTextSize, 0);

		statusBarHeight = StatusBarUtils.getStatusBarHeight(context);

		// The title is set before its colour and size, so a title view created here first gets
		// size 0 and the default white; the two calls below then overwrite both.
		setTitleText(ta.getString(R.styleable.UIToolbar_uiToolbar_title));
		setNavigationIcon(ta.getDrawable(R.styleable.UIToolbar_uiToolbar_navigateIcon));
		setTitleColor(ta.getColor(R.styleable.UIToolbar_uiToolbar_titleColor, 0xFF363636));
		setTitleTextSize(ta.getDimensionPixelOffset(R.styleable.UIToolbar_uiToolbar_titleSize, spToPx(16)));
		setBackground(ta.getDrawable(R.styleable.UIToolbar_uiToolbar_background));
		setFitStatusBar(ta.getBoolean(R.styleable.UIToolbar_uiToolbar_fitStatusBar, false));
		setShowDivider(ta.getBoolean(R.styleable.UIToolbar_uiToolbar_showDivider, true));

		// Assigned after setShowDivider has run, which is harmless because the divider is only
		// read when onDraw runs.
		dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.divider_primary);
		dividerPaint.setColor(ContextCompat.getColor(context, R.color.divider_primary));
		dividerPaint.setStrokeWidth(dividerHeight);
		ta.recycle();
	}

	public UIToolbar(Context context) {
		this(context, null);
	}

	public UIToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
		// A ViewGroup skips onDraw unless told otherwise; the divider is drawn there.
		setWillNotDraw(!showDivider);
		invalidate();
	}

	public void setTitleText(@StringRes int titleId) {
		setTitleText(getContext().getString(titleId));
	}

	/**
	 * Without status bar support the call is ignored and fitStatusBar keeps its earlier value,
	 * false by default.
	 */
	public void setFitStatusBar(boolean fitStatusBar) {
		if (StatusBarSupport.isSupported()) {
			this.fitStatusBar = fitStatusBar;

			requestLayout();
		}
	}

	/**
	 * 不考虑是否设置标题,展示多行或者做什么特别处理.
	 * <p>只是做了最大长度限制:10</p>
	 *
	 * @param titleText 标题文本
	 */
	public void setTitleText(CharSequence titleText) {
		// Empty or null text detaches the title view, but the instance is kept so a later title
		// reuses it.
		if (!TextUtils.isEmpty(titleText)) {
			if (titleView == null) {
				titleView = new UIText(getContext());

				titleView.setSingleLine();
				titleView.setEllipsize(TextUtils.TruncateAt.END);

				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				titleView.setLayoutParams(lp);
				titleView.setGravity(Gravity.CENTER);

				setTitleTextSize(titleTextSize);
				setTitleColor(titleColor);
			}

			// Covers the view having been removed by an earlier empty title.
			if (!isChildAttached(titleView)) {
				addView(titleView);
			}
		} else {
			removeView(titleView);
		}

		// Text longer than 10 characters is cut to 10 and given a trailing ellipsis, e.g.
		// "ABCDEFGHIJKL" (12 characters) becomes "ABCDEFGHIJ...".
		if (titleView != null) {
			if (TextUtils.isEmpty(titleText)) {
				titleView.setText("");
			} else if (titleText.length() > 10) {
				// 超过10个字符,截断
				StringBuilder sb = new StringBuilder(titleText);
				sb.delete(10, sb.length());
				sb.append("...");

				titleView.setText(sb);
			} else {
				titleView.setText(titleText);
			}
		}
	}

	/**
	 * 设置标题文本字体大小.
	 *
	 * @param sizePx 单位:PX
	 */
	public void setTitleTextSize(@Px int sizePx) {
		// The size is applied in raw pixels, so callers must convert sp or dp themselves.
		this.titleTextSize = sizePx;
		if (titleView != null) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
		}
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	/**
	 * 设置{@link Typeface}
	 *
	 * @param typeface 如果是默认的加粗字体,可以传{@link Typeface#DEFAULT_BOLD}
	 */
	public void setTitleTextStyle(Typeface typeface) {
		// Unlike size and colour, the typeface is not stored, so it has no effect if no title view
		// exists yet.
		if (titleView != null) {
			titleView.setTypeface(typeface);
		}
	}

	/**
	 * 设置导航返回点击事件.
	 *
	 * @param l 导航返回点击事件
	 */
	public void setOnNavigateClickListener(OnClickListener l) {
		// Kept so that a navigation view created later by setNavigationIcon gets the same
		// listener.
		this.navigateClickListener = l;

		if (navigationView != null) {
			navigationView.setOnClickListener(l);
		}
	}

	/**
	 * A null drawable clears and detaches the view; the instance and its click listener survive
	 * for the next non-null icon.
	 */
	public void setNavigationIcon(Drawable drawable) {
		if (drawable != null) {
			if (navigationView == null) {
				navigationView = new UIImage(getContext());

				ToolbarLayoutParams lp =
					new ToolbarLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				navigationView.setLayoutParams(lp);
				navigationView.setScaleType(ImageView.ScaleType.CENTER);
				navigationView.setOnClickListener(navigateClickListener);
			}

			if (!isChildAttached(navigationView)) {
				addView(navigationView);
			}
		} else {
			if (navigationView != null) {
				navigationView.setImageDrawable(null);
				removeView(navigationView);
			}
		}

		if (navigationView != null) {
			navigationView.setImageDrawable(drawable);
		}
	}

	public void setOnMenuItemClickListener(MenuView.OnMenuItemClickListener l) {
		ensureMenuView();
		menuView.setOnMenuItemClickListener(l);
	}

	public MenuView getMenuView() {
		ensureMenuView();
		return menuView;
	}

	public ToolbarMenuItem addMenuItemWithTitle(@StringRes int title) {
		ensureMenuView();
		return menuView.addTextItem(title);
	}

	public ToolbarMenuItem addMenuItemWithIcon(@DrawableRes int icon) {
		ensureMenuView();
		return menuView.addIconItem(icon);
	}

	/**
	 * Creates and attaches the menu at most once; every menu accessor calls this first, so the
	 * menu appears only after some menu API is used.
	 */
	private void ensureMenuView() {
		if (menuView == null) {
			menuView = new ActionMenuLayout(getContext());
			menuView.setItemTextStyle(menuTextColor, menuTextSize);
			if (!isChildAttached(menuView)) {
				addView(menuView, new ToolbarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * The measured height ignores heightMeasureSpec, e.g. maxHeight 102px plus a 48px status bar
	 * gives 150px, and the width is the spec size whatever its mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = maxHeight;
		if (fitStatusBar) {
			height += statusBarHeight;
		}

		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);

		// The title may be as wide as the whole toolbar and is always exactly maxHeight tall, the
		// status bar part excluded.
		if (isChildVisible(titleView)) {
			titleView.measure(
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
		}

		if (isChildVisible(navigationView)) {
			// Both specs are maxHeight and EXACTLY, so with MATCH_PARENT params the icon becomes a
			// square maxHeight on each side.
			measureChild(navigationView, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
		}

		// The menu gets the parent's own width spec and wraps its content within it.
		if (isChildVisible(menuView)) {
			measureChild(menuView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Children are placed at fixed positions; the layout bounds l, t, r, b are not used.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int measuredWidth = getMeasuredWidth();
		int offsetTop = 0;
		if (fitStatusBar) {
			offsetTop = statusBarHeight;
		}

		// 在横线那个中心
		if (isChildVisible(titleView)) {
			// The title is centred on the whole toolbar width, not on the space between icon and
			// menu, e.g. width 1080 and title 300 gives left 390.
			int left = measuredWidth / 2 - titleView.getMeasuredWidth() / 2;
			titleView.layout(left, offsetTop,
				left + titleView.getMeasuredWidth(), offsetTop + titleView.getMeasuredHeight());
		}

		if (isChildVisible(navigationView)) {
			// The icon extends to the toolbar's full measured height, unlike the title and menu,
			// which stop at offsetTop plus their own height.
			navigationView.layout(0, offsetTop, navigationView.getMeasuredWidth(), getMeasuredHeight());
		}

		if (isChildVisible(menuView)) {
			menuView.layout(measuredWidth - menuView.getMeasuredWidth(), offsetTop,
				measuredWidth, offsetTop + menuView.getMeasuredHeight());
		}
	}

	/**
	 * The child must be non-null; callers pass either a freshly created view or one already tested
	 * for null.
	 */
	private boolean isChildAttached(View child) {
		return child.getParent() == this;
	}

	/**
	 * A child counts as visible only if it exists, is attached to this toolbar and is not GONE;
	 * measure and layout skip all others.
	 */
	private boolean isChildVisible(View child) {
		return child != null && child.getParent() == this && child.getVisibility() != GONE;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return newLayoutParams(attrs);
	}

	public ToolbarLayoutParams newLayoutParams(AttributeSet attrs) {
		return new ToolbarLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		return convertLayoutParams(lp);
	}

	/**
	 * Both branches build ToolbarLayoutParams from the given params through the same constructor.
	 */
	protected ToolbarLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			return new ToolbarLayoutParams(p);
		}
		return new ToolbarLayoutParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return newDefaultLayoutParams();
	}

	protected ToolbarLayoutParams newDefaultLayoutParams() {
		return new ToolbarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The title view is created with plain ViewGroup.LayoutParams, so this check fails when it is
	 * added and ViewGroup converts its params through generateLayoutParams.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return super.checkLayoutParams(p) && p instanceof ToolbarLayoutParams;
	}

	/**
	 * Padding set through this method is discarded, so measuring and layout never see it.
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}

	private int spToPx(int sp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	/**
	 * The cast truncates, e.g. 51dp at density 2.75 is 140.25, which becomes 140px.
	 */
	private int dpToPx(int dp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Only reached when setShowDivider(true) cleared willNotDraw; the rectangle's top edge sits
	 * dividerHeight above the bottom edge.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (showDivider) {
			canvas.drawRect(0, getMeasuredHeight() - dividerHeight,
				getMeasuredWidth(), getMeasuredHeight() + dividerHeight, dividerPaint);
		}
	}

	public static class ToolbarLayoutParams extends MarginLayoutParams {
		public ToolbarLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public ToolbarLayoutParams(int width, int height) {
			super(width, height);
		}

		public ToolbarLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
