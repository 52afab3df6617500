/*
 * Draws one dot per page of a bound ViewPager in a row, filling the dot at currentPage with the
 * selected color and the rest with the unselected color. setViewPager registers the view as a page
 * change listener, so onPageSelected updates currentPage and redraws. The page count comes from
 * InfiniteViewPager.getCount when the pager is one, and otherwise from its adapter. That count
 * drives both onDraw and the measured width. currentPage is saved and restored with the view
 * state.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.velnenia.uicore.viewpager.InfiniteViewPager;

public class DefaultIndicator extends View implements ViewPager.OnPageChangeListener {
    private int currentPage = 0;
    /**
     * Gap in pixels between neighbouring dots, 0 until setInterval is called.
     */
    private int interval;
    /**
     * Dot radius in pixels; with the default of 6 each dot is 12 px across.
     */
    private int dotRadius = 6;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scrollState;
    private ViewPager pager;

    public DefaultIndicator(Context context) {
        this(context, null);
    }

    public DefaultIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xFFFFD321);
        selectedStrokePaint.setStyle(Paint.Style.FILL);
        selectedStrokePaint.setColor(0xFFFFD321);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(0xFF999999);
        unselectedPaint.setStrokeWidth(1);
    }

    /**
     * Changes only colors, so a redraw is enough and no new layout is needed.
     */
    public void setSelectedColor(int color){
        selectedPaint.setColor(color);
        selectedStrokePaint.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color){
        unselectedPaint.setColor(color);
        invalidate();
    }

    public void setInterval(int interval){
        this.interval = interval;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses position directly as a dot index; a position not below the page count highlights no
        // dot.
        this.currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(pager == null){
            return;
        }
        int pageSize = getPageSize();
        if(pageSize == 0){
            return;
        }
        // Dot centres start one radius in from the left padding and step by 2*radius+interval:
        // with paddingLeft 4, radius 6 and interval 10 the centres are 10, 32 and 54.
        int currentLeft = getPaddingLeft() + dotRadius;
        final int y = getPaddingTop() + dotRadius;
        for(int i = 0 ; i < pageSize ; i ++){
            if(i == currentPage){
                canvas.drawCircle(currentLeft, y, dotRadius, selectedPaint);
            } else {
                canvas.drawCircle(currentLeft, y, dotRadius, unselectedPaint);
            }
            currentLeft += dotRadius * 2 + interval;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measureWidth = measureWidth(widthMeasureSpec);
        final int measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth , measureHeight);
    }

    private int measureWidth(int widthMeasureSpec){
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int result = size;
        // EXACTLY keeps the given size; any other mode sizes the width to the dots.
        if(mode != MeasureSpec.EXACTLY){
            int pageCount;
            int contentWidth;
            if(pager == null){
                pageCount = 0;
                contentWidth =  0;
            } else {
                if(pager instanceof InfiniteViewPager){
                    pageCount = ((InfiniteViewPager)pager).getCount();
                } else {
                    if(pager.getAdapter() == null){
                        pageCount = 0;
                    } else {
                        pageCount = pager.getAdapter().getCount();
                    }
                }
                // Paddings plus n dot diameters plus n-1 gaps: 3 pages, radius 6, interval 10 and
                // no padding give 36 + 20 = 56.
                contentWidth = getPaddingLeft() + getPaddingRight() + pageCount * 2 * dotRadius +(pageCount - 1) * interval;
            }

            // AT_MOST caps the content width at the offered size; UNSPECIFIED takes the content
            // width as is.
            if(mode == MeasureSpec.AT_MOST){
                result = Math.min(result , contentWidth);
            } else {
                result = contentWidth;
            }
        }
        return result;
    }

    /**
     * Same count rule as measureWidth, returning 0 when no pager or no adapter is bound.
     */
    private int getPageSize(){
        int pageSize = 0;
        if(pager == null){
            pageSize =  0;
        } else {
            if(pager instanceof InfiniteViewPager){
                pageSize = ((InfiniteViewPager)pager).getCount();
            } else {
                if(pager.getAdapter() == null){
                    pageSize =  0;
                } else {
                    pageSize = pager.getAdapter().getCount();
                }
            }
        }
        return pageSize;
    }

    private int measureHeight(int heightMeasureSpec){
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int result = size;
        if(mode != MeasureSpec.EXACTLY){
            // One dot diameter plus vertical padding plus 1 px, for example 13 with radius 6 and
            // no padding.
            int contentHeight = getPaddingTop() + getPaddingBottom() + 2 * dotRadius + 1;
            if(mode == MeasureSpec.AT_MOST){
                result = Math.min(contentHeight , size);
            } else {
                result = contentHeight;
            }
        }
        return result;
    }

    /**
     * bind ViewPager
     * @param pager ViewPager
     */
    public void setViewPager(ViewPager pager){
        // Rebinding the same pager returns early, so the listener is not added a second time; a
        // different pager first detaches this listener from the old one.
        if(this.pager == pager){
            return;
        }
        if(this.pager != null){
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        this.pager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * set showing item
     * @param item item position
     */
    public void setCurrentItem(int item){
        // Requires a bound pager, else throws IllegalStateException; currentPage is set here as
        // well, not only through onPageSelected.
        if(pager == null){
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        pager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    /**
     * refresh UI display
     */
    public void refresh(){
        // requestLayout re-measures because the width depends on the page count; invalidate
        // redraws the dots.
        requestLayout();
        invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState built by onSaveInstanceState; the superclass part is
        // unwrapped before currentPage is read back.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentPage = currentPage;
        return ss;
    }

    /**
     * Carries currentPage across state saves; writeToParcel and the Parcel constructor must handle
     * the super state first and then the int, in the same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }

        /**
         * Required by Parcelable to rebuild SavedState through the private Parcel constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


}
