/*
 * Lays out one row by hand: a name label at the left, an optional content area after it, and an
 * optional arrow icon at the right edge. The content is either a view from the caller or a
 * one-line text view created on demand. Each of the two setters detaches the other, so at most one
 * is attached through them. onMeasure gives the content the space between the name and the arrow,
 * and onLayout places every child at padding offsets using those measured sizes.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;

public class GoodsDetailFunctionItemView extends ViewGroup{
    private TextView nameView;
    //箭头显示
    private ImageView arrowView;

    /**
     * Stored so that a text view created later by setContentText starts with the last colour set.
     */
    private int contentTextColor = 0xFF333333;
    private TextView contentTextView;
    private View customContentView;
    /**
     * The space_primary dimension in pixels, used both as the outer margin and as the gap between
     * neighbouring children.
     */
    private int padding;

    public GoodsDetailFunctionItemView(Context context) {
        this(context,null);
    }

    public GoodsDetailFunctionItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsDetailFunctionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.ic_arrow_right_primary);

        nameView = new TextView(context);
        nameView.setTextSize(14);
        nameView.setTextColor(0xFF666666);
        addView(nameView);

        setArrowVisible(true);
        padding = getResources().getDimensionPixelOffset(R.dimen.space_primary);
    }

    public void setNameText(CharSequence text){
        nameView.setText(text);
    }


    public void setArrowVisible(boolean visible){
        if(visible) {
            // Skips the add when the arrow is already a child, since addView throws for a view
            // that already has a parent.
            if(arrowView.getParent() != this){
                addView(arrowView);
            }
        }else {
            removeView(arrowView);
        }
    }

    public void setNameText(int resId){
        nameView.setText(resId);
    }

    public void setNameTypeFace(Typeface typeface){
        nameView.setTypeface(typeface);
    }

    /**
     * Replaces any earlier custom view and detaches the text view, so passing null leaves the row
     * with no content; the text view keeps its text for a later setContentText.
     */
    public void setContentView(View contentView){
        if(customContentView != null){
            removeView(this.customContentView);
        }
        this.customContentView = contentView;
        if(contentTextView != null && contentTextView.getParent() == this){
            removeView(contentTextView);
        }
        if(customContentView != null){
            addView(customContentView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isChildShown(arrowView)){
            measureChild(arrowView,widthMeasureSpec,heightMeasureSpec);
        }

        measureChild(nameView,widthMeasureSpec,heightMeasureSpec);
        // The row is at least 49 dp tall, and grows to the name's or the shown arrow's measured
        // height if either is taller.
        int measureHeight = Math.max(nameView.getMeasuredHeight(), DensityUtils.dpToPx(getContext(),49));
        if(isChildShown(arrowView)){
            measureHeight = Math.max(arrowView.getMeasuredHeight(),measureHeight);
        }
        // Example with padding 30, name width 200, arrow width 40 and a width spec of 1080:
        // nameEndX = 60 + 200 = 260 and contentEndX = 1080 - 60 - 40 = 980, so the content gets
        // exactly 720. With the arrow hidden, contentEndX is 1050 and the content gets 790.
        int nameEndX = padding * 2  + nameView.getMeasuredWidth();

        int contentEndX;
        if(isChildShown(arrowView)){
            contentEndX = MeasureSpec.getSize(widthMeasureSpec) - padding * 2 - arrowView.getMeasuredWidth();
        }else {
            contentEndX = MeasureSpec.getSize(widthMeasureSpec) - padding;
        }

        int contentWidth = contentEndX - nameEndX;

        if(isChildShown(customContentView)){
            measureChild(customContentView,MeasureSpec.makeMeasureSpec(contentWidth,MeasureSpec.EXACTLY),heightMeasureSpec);
            // A custom view's height adds padding above and below, while the text view's height
            // below does not.
            measureHeight = Math.max(padding + padding +customContentView.getMeasuredHeight(),measureHeight);
        }

        if(isChildShown(contentTextView)){
            measureChild(contentTextView,MeasureSpec.makeMeasureSpec(contentWidth,MeasureSpec.EXACTLY),heightMeasureSpec);
            measureHeight = Math.max(contentTextView.getMeasuredHeight(),measureHeight);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),measureHeight);
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        if(contentTextView != null){
            contentTextView.setTextColor(contentTextColor);
        }
    }

    public void setContentText(String text){
        // Non-empty text creates the text view on first use, with one line, an end ellipsis and
        // the stored colour, and swaps it in for any custom view. Empty or null text detaches it,
        // but the text is still written to an existing instance.
        if(!TextUtils.isEmpty(text)) {
            if(contentTextView == null){
                contentTextView = new AppCompatTextView(getContext());
                contentTextView.setMaxLines(1);
                contentTextView.setEllipsize(TextUtils.TruncateAt.END);
                contentTextView.setTextSize(14);
                contentTextView.setTextColor(contentTextColor);
            }
            if(contentTextView.getParent() != this){
                removeView(customContentView);
                addView(contentTextView);
            }
        }else {
            removeView(contentTextView);
        }
        if(contentTextView != null) {
            contentTextView.setText(text);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(isChildShown(arrowView)){
            arrowView.layout(getMeasuredWidth() - padding - arrowView.getMeasuredWidth(),
                    padding,
                    getMeasuredWidth() - padding,
                    padding + arrowView.getMeasuredHeight());
        }
        nameView.layout(padding,padding,padding+nameView.getMeasuredWidth(),
                padding + nameView.getMeasuredHeight());

        View contentView = null;
        if(isChildShown(customContentView)){
            contentView = customContentView;
        }

        // The custom view takes precedence; the content starts at 2 × padding plus the name width,
        // the same nameEndX used in onMeasure.
        if(contentView == null && isChildShown(contentTextView)){
            contentView = contentTextView;
        }
        if(contentView != null){
            contentView.layout(padding * 2 + nameView.getMeasuredWidth(),
                    padding,
                    padding * 2 + nameView.getMeasuredWidth() + contentView.getMeasuredWidth(),
                    padding + contentView.getMeasuredHeight());
        }
    }

    /**
     * INVISIBLE children still count as shown and keep their space; null, detached or GONE views
     * do not.
     */
    private boolean isChildShown(View view){
        return view != null && view.getParent() == this && view.getVisibility() != GONE;
    }


}
