/*
 * Turns an EditText into a row of numeric cells: the text still holds the digits typed, and a
 * length filter caps them at maxInputLength. onDraw replaces the normal text rendering with one
 * bordered cell per allowed character and a dot in each filled one. Selection is pinned to the end
 * and the copy and paste menu is blocked, so input only grows or shrinks at its end.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Input drawn as a row of cells, one character per cell (pay password, verification code).
 * The characters are shown as dots. The text is the input typed, capped at the max length (6 by
 * default); listeners added with addTextChangedListener see each change, including the full input.
 */
public class GridInputView extends AppCompatEditText {
    private int maxInputLength = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cellRect = new RectF();

    public GridInputView(Context context) {
        this(context, null);
    }

    public GridInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public GridInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xffdddddd);
        dotPaint.setColor(0xff333333);
        setBackgroundColor(Color.WHITE);
        // The text itself is never drawn, so a caret or long-press selection would have nothing
        // visible to point at.
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setMinHeight((int) (48 * density));
        // no copy or paste of the password
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Refusing to create the action mode keeps the selection menu from appearing at
                // all.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Applies the default length of 6 through the same path as later calls, so the filter is
        // always installed.
        setMaxInputLength(maxInputLength);
    }

    public void setMaxInputLength(int maxInputLength) {
        this.maxInputLength = maxInputLength;
        // The new array replaces any filters set before, including ones from XML. Text already
        // longer than the new length is not shortened; onDraw then dots only the first
        // maxInputLength cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        invalidate();
    }

    public int getMaxInputLength() {
        return maxInputLength;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // the caret always stays after the last character
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // setSelection calls back into this method with the end position, which then passes to
            // super; the rejected selection itself never reaches super.
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is kept inside each edge so the outer borders are not clipped.
        float inset = borderPaint.getStrokeWidth() / 2;
        // Example at density 3: width 300 gives inset 1.5 and cells (300 - 3) / 6 = 49.5 wide; at
        // height 144 the dot radius is 49.5 / 8, about 6.2.
        float cellWidth = (getWidth() - inset * 2) / maxInputLength;
        float height = getHeight();
        // super.onDraw is never called, so the digits and hint are not drawn; only the count of
        // characters shows, as dots.
        int length = getText() == null ? 0 : getText().length();
        float radius = Math.min(cellWidth, height) / 8;
        for (int i = 0; i < maxInputLength; i++) {
            float left = inset + i * cellWidth;
            cellRect.set(left, inset, left + cellWidth, height - inset);
            canvas.drawRect(cellRect, borderPaint);
            if (i < length) {
                canvas.drawCircle(cellRect.centerX(), cellRect.centerY(), radius, dotPaint);
            }
        }
    }
}
