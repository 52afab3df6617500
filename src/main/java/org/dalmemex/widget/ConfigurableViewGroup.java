/*
 * A ViewGroup that hands measuring and layout to a pluggable LayoutManager and extra drawing to an
 * ItemDecoration. The manager gets a back-reference when it is set and reaches the group through
 * its protected helpers, which return zeros or null while it is unbound. The decoration supplies
 * per-position insets through getItemInsets and draws beneath children in onDraw and above them in
 * draw. Children are given ConfigurableLayoutParams, so their margins are available to the
 * manager.
 */
package org.dalmemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 可配置化的ViewGroup，支持ItemDecoration 与LayoutManager */
public class ConfigurableViewGroup extends ViewGroup {
  private ItemDecoration itemDecoration;

  private LayoutManager layoutManager;
  /**
   * A single Rect reused by getItemInsets, so the next call overwrites the returned value; copy it
   * before asking for another position.
   */
  private Rect clipBounds = new Rect();

  public ConfigurableViewGroup(Context context) {
    this(context,null);
  }

  public ConfigurableViewGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConfigurableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setItemDecoration(ItemDecoration itemDecoration) {
    // ViewGroup skips onDraw by default; drawing is switched on the first time a decoration is set
    // and stays on even if the decoration is later cleared.
    if (this.itemDecoration == null) {
      setWillNotDraw(false);
    }
    this.itemDecoration = itemDecoration;
    requestLayout();
  }

  public void setLayoutManager(@NonNull LayoutManager layoutManager) {
    this.layoutManager = layoutManager;
    // A manager shared by two groups points only at the last group it was set on.
    this.layoutManager.group = ConfigurableViewGroup.this;
    requestLayout();
  }

  public LayoutManager getLayoutManager() {
    return this.layoutManager;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (layoutManager != null) {
      // The manager must call setMeasuredDimension, or Android throws at the end of measure;
      // without a manager, View's default sizing applies and children are not measured.
      layoutManager.measure(widthMeasureSpec, heightMeasureSpec);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Without a manager, no child is positioned.
    if (layoutManager != null) {
      layoutManager.layout(changed, l, t, r, b);
    }
  }

  private Rect getItemInsets(int position) {
    if (itemDecoration != null) {
      // Zeroed first, so a decoration that sets only some sides leaves the rest at 0.
      clipBounds.bottom = 0;
      clipBounds.left = 0;
      clipBounds.top = 0;
      clipBounds.right = 0;
      itemDecoration.getItemOffsets(clipBounds, position, ConfigurableViewGroup.this);
      return clipBounds;
    }
    clipBounds.bottom = 0;
    clipBounds.left = 0;
    clipBounds.top = 0;
    clipBounds.right = 0;
    return clipBounds;
  }

  /**
   * View Measure需要实现的方法,从AttributeSet中获取LayoutParams对象
   *
   * @param attrs 属性集
   * @return 返回ConfigurableLayoutParams
   */
  @Override
  public ConfigurableLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new ConfigurableLayoutParams(getContext(), attrs);
  }

  /**
   * View Measure需要实现的方法 转换为ConfigurableLayoutParams
   *
   * @param p ConfigurableLayoutParams
   * @return 正规化的ConfigurableLayoutParams
   */
  @Override
  protected ConfigurableLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // Margins are copied when the source has them; for other params they start at 0.
    if (p instanceof ViewGroup.MarginLayoutParams) {
      return new ConfigurableLayoutParams((ViewGroup.MarginLayoutParams) p);
    } else {
      return new ConfigurableLayoutParams(p);
    }
  }

  /**
   * View Measure需要实现的方法 获取ConfiguratableLayoutParams
   *
   * @return ConfigurableLayoutParams
   */
  @Override
  protected ConfigurableLayoutParams generateDefaultLayoutParams() {
    return new ConfigurableLayoutParams(
        ConfigurableLayoutParams.WRAP_CONTENT, ConfigurableLayoutParams.WRAP_CONTENT);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (itemDecoration != null) {
      // Runs before the children are drawn, so this painting sits beneath them.
      itemDecoration.onDraw(canvas, ConfigurableViewGroup.this);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // super.draw draws the children, so onDrawOver paints on top of them.
    super.draw(canvas);
    if (itemDecoration != null) {
      itemDecoration.onDrawOver(canvas, ConfigurableViewGroup.this);
    }
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    // A false result makes addView convert the child's params through generateLayoutParams(p).
    return super.checkLayoutParams(p) && p instanceof ConfigurableLayoutParams;
  }

  /** ConfigurableViewGroup 的 ItemDecoration */
  public static class ItemDecoration {

    public void getItemOffsets(Rect outRect, int position, ConfigurableViewGroup parent) {
      // By default, no inset on any side.
      outRect.set(0, 0, 0, 0);
    }

    public void onDraw(Canvas c, ConfigurableViewGroup parent) {}

    public void onDrawOver(Canvas c, ConfigurableViewGroup parent) {}
  }

  /** View Measure相关的参数，继承自ViewGroup.MarginLayoutParams */
  public static class ConfigurableLayoutParams extends ViewGroup.MarginLayoutParams {

    public ConfigurableLayoutParams(Context con, AttributeSet attr) {
      super(con, attr);
    }

    public ConfigurableLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    public ConfigurableLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public ConfigurableLayoutParams(int width, int height) {
      super(width, height);
    }
  }

  /** 布局管理器,用于管理可配置化ViewGroup的布局 */
  public abstract static class LayoutManager {
    ConfigurableViewGroup group;

    /** Measure过程需要实现的方法 */
    protected abstract void measure(int widthMeasureSpec, int heightMeasureSpec);

    /** Layout过程中需要实现的方法 */
    protected abstract void layout(boolean changed, int l, int t, int r, int b);

    /** 获取该ViewGroup中View的数量 */
    public int getItemCount() {
      // Returns 0 while no group is bound, that is, before setLayoutManager.
      return group != null ? group.getChildCount() : 0;
    }

    /** 根据position获取对应的view */
    public View getChildAt(int position) {
      return group != null ? group.getChildAt(position) : null;
    }

    /**
     *  设置 ViewGroup的宽高测量属性，在子类的onMeasure 中调用
     *
     * @param measuredWidth 宽度
     * @param measuredHeight 高度
     */
    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
      if (group != null) {
        group.setMeasuredDimension(measuredWidth, measuredHeight);
      }
    }

    /**
     * 测量View
     *
     * @param child 要测量的view
     * @param widthUsed 父容器的宽度测量规格
     * @param heightUsed 父容器的高度测量规格
     */
    protected void measureChild(View child, int widthUsed, int heightUsed) {
      if (group != null) {
        // ViewGroup.measureChild treats the two ints as the parent's measure specs and combines
        // them with the group's padding and the child's width and height params, not its margins.
        group.measureChild(child, widthUsed, heightUsed);
      }
    }

    /**
     * 根据位置获得分割线的参数
     * @param position item的位置
     * @return 返回该位置分割线的属性信息
     */
    protected Rect getItemDecorationInsets(int position) {
      // An unbound manager gets a fresh zero Rect; a bound one gets the shared Rect, which the
      // next call overwrites.
      return group != null ? group.getItemInsets(position) : new Rect();
    }

    /** 得到ViewGroup的宽度 */
    protected int getWidth() {
      // This is the measured width, so it is meaningful only after setMeasuredDimension in the
      // current pass.
      return group != null ? group.getMeasuredWidth() : 0;
    }
  }
}
