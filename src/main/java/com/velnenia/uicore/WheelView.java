/*
 * A vertical picker that lays out one row per string at itemHeight spacing, and highlights and
 * enlarges whichever row overlaps the band between two middle indicator lines. The user can drag
 * or fling it, and on release a row settles into that band. Each WheelItem keeps a committed top
 * position plus a temporary dragOffset: touch moves set the offset, and settleItems commits it on
 * release. Background threads then step positions and post redraws through redrawHandler. Row
 * lists are guarded by the view's monitor, shared by the synchronized methods and the animation
 * threads.
 */
package com.velnenia.uicore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    /**
     * onItemScrolling fires on each move for each row in the band; onItemSelected fires after a
     * release, a snap or setDefault.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position, String value);
        void onItemScrolling(int position, String value);
    }

    /**
     * One row; position is its committed top in view pixels, and dragOffset the uncommitted offset
     * added to it during a drag or fling.
     */
    private class WheelItem {
        private TextPaint textPaint;
        private Rect textBounds;

        public int index = 0;
        public String text = "";
        public int left = 0;
        public int position = 0;
        public int dragOffset = 0;

        public WheelItem() {

        }

        public void draw(Canvas canvas, int measureWidth) {
            if (textPaint == null) {
                textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
            }

            if (textBounds == null) {
                textBounds = new Rect();
            }

            if(isSelected()){
                textPaint.setColor(selectedTextColor);
                float distance=getCenterDistance();
                // Turns the signed centre distance into its absolute value.
                if(!(distance>0))distance*=-1;
                // Size grows as the row nears the slot: with sizes 14 and 22, itemHeight 50 and
                // distance 25 it is 14 + 8 * 0.5 = 18, reaching 22 when centred.
                textPaint.setTextSize(normalTextSize+(selectedTextSize-normalTextSize)*(1-distance/itemHeight));
            }else{
                textPaint.setColor(normalTextColor);
                textPaint.setTextSize(normalTextSize);
            }

            // Ellipsizing goes into a separate string, so the item's text stays whole.
            String shownText = TextUtils.ellipsize(text, textPaint, measureWidth, TextUtils.TruncateAt.END).toString();

            // Bounds are measured before the visibility test because isVisible reads
            // textBounds.height().
            textPaint.getTextBounds(shownText, 0, shownText.length(), textBounds);

            if (!isVisible()) {
                return;
            }
            // Centres the text on viewWidth and puts the baseline half a text height below the
            // row's middle.
            canvas.drawText(shownText, left + viewWidth/2 - textBounds.width()/2, position + dragOffset + itemHeight/2 + textBounds.height()/2, textPaint);
        }

        /**
         * Hidden once its top is below the content area or its baseline is above the top edge.
         */
        public boolean isVisible() {
            if (position + dragOffset > contentHeight) {
                return false;
            }

            if (position + dragOffset + itemHeight/2 + textBounds.height()/2 < 0) {
                return false;
            }

            return true;
        }

        public void setDragOffset(int offset) {
            this.dragOffset = offset;
        }

        public void applyScroll(int offset) {
            this.dragOffset = 0;
            this.position += offset;
        }

        /**
         * The band runs from contentHeight/2 - itemHeight/2 + lineHeight to contentHeight/2 +
         * itemHeight/2 - lineHeight, 151 to 199 for 350, 50 and 1. A row counts as selected if its
         * top or bottom lies in the band or it covers the band, so rows with tops 130 and 180 are
         * both selected.
         */
        public boolean isSelected() {
            if (position + dragOffset >= contentHeight / 2 - itemHeight/2 + lineHeight
                    && position + dragOffset <= contentHeight / 2 + itemHeight/2 - lineHeight) {
                return true;
            }

            if (position + dragOffset + itemHeight > contentHeight/2 - itemHeight/2 + lineHeight
                    && position + dragOffset + itemHeight <= contentHeight/2 + itemHeight/2 - lineHeight) {
                return true;
            }

            if (position + dragOffset <= contentHeight/2 - itemHeight/2 + lineHeight
                    && position + dragOffset + itemHeight >= contentHeight/2 + itemHeight/2 - lineHeight) {
                return true;
            }

            return false;
        }

        /**
         * Pixels the row must move to bring its top to the slot top; with 350 and 50 the slot top
         * is 150, so a row at 120 gives +30 and one at 200 gives -50.
         */
        public float getCenterDistance() {
            return contentHeight / 2 - itemHeight / 2 - (position + dragOffset);
        }

    }

    private float viewWidth;
    private float contentHeight;

    private boolean isDragging = false;

    private List<WheelItem> items = new ArrayList<>();
    private List<String> data = new ArrayList<>();

    /**
     * A release sooner than clickTimeout ms after this time, travelling more than flingThreshold
     * pixels, starts a fling.
     */
    private long downTime = 0;
    private long clickTimeout = 200;
    private int flingThreshold = 100;
    /**
     * Y of ACTION_DOWN; drag distances are totals measured from it, not per-event deltas.
     */
    private int lastTouchY;
    private int lineColor =Color.BLACK;
    private float lineHeight=1;

    private Paint linePaint;
    private float normalTextSize=14;
    private float selectedTextSize=22;

    private int itemHeight=50;
    private int visibleItems=7;

    private int normalTextColor=Color.BLACK;
    private int selectedTextColor=Color.RED;

    private float maskHeight=48;

    private boolean enabled=true;

    /**
     * When true, snapToSelection pulls the list back after a release so that some row sits in the
     * band.
     */
    private boolean noEmpty=true;

    public WheelView(Context context) {
        super(context);
        // No attributes are read here, so the defaults give contentHeight 350.
        contentHeight=visibleItems*itemHeight;
        rebuildItems();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes come first so rebuildItems spaces rows by the configured itemHeight.
        readAttributes(context,attrs);
        rebuildItems();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
        rebuildItems();
    }

    /**
     * contentHeight is derived as visibleItems * itemHeight, for example 7 * 50 = 350.
     */
    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        itemHeight = (int) styledAttributes.getDimension(R.styleable.WheelView_unitHeight,itemHeight);
        visibleItems = styledAttributes.getInt(R.styleable.WheelView_itemNumber,visibleItems);
        normalTextSize = styledAttributes.getDimension(R.styleable.WheelView_normalTextSize,normalTextSize);
        selectedTextSize = styledAttributes.getDimension(R.styleable.WheelView_selectedTextSize,selectedTextSize);
        normalTextColor = styledAttributes.getColor(R.styleable.WheelView_norTextColor,normalTextColor);
        selectedTextColor = styledAttributes.getColor(R.styleable.WheelView_selectedTextColor,selectedTextColor);
        lineColor=styledAttributes.getColor(R.styleable.WheelView_lineColor,lineColor);
        lineHeight=styledAttributes.getDimension(R.styleable.WheelView_lineHeight,lineHeight);
        maskHeight=styledAttributes.getDimension(R.styleable.WheelView_maskHeight,maskHeight);
        noEmpty=styledAttributes.getBoolean(R.styleable.WheelView_noEmpty,true);
        enabled=styledAttributes.getBoolean(R.styleable.WheelView_isEnable,true);
        styledAttributes.recycle();
        contentHeight=visibleItems*itemHeight;
    }

    /**
     * Replaces every row with a fresh one at i * itemHeight, dropping any scroll; with
     * contentHeight 350 and itemHeight 50, row 3 starts at 150, the slot top, so it begins
     * selected.
     */
    public synchronized void rebuildItems() {

        // The flag makes drawItems skip frames while the list is half rebuilt.
        updatingItems = true;
        items.clear();

        for (int i = 0; i < data.size(); i ++) {
            WheelItem item = new WheelItem();
            item.index = i;
            item.text = data.get(i);
            item.left = 0;
            item.position = i * itemHeight;

            items.add(item);
        }

        updatingItems = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With a zero width the measurement from super is kept.
        if (this.viewWidth == 0) {
            return;
        }
        // Height ignores the height spec and always equals visibleItems * itemHeight.
        setMeasuredDimension((int)viewWidth, visibleItems*itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows are drawn over the lines, and the mask over the rows.
        drawIndicatorLines(canvas);
        drawItems(canvas);
        drawMask(canvas);
    }

    private void drawIndicatorLines(Canvas canvas) {
        // The paint is built once, on the first draw, from lineColor and lineHeight.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(lineHeight);
        }
        // Both lines sit on the band edges that WheelItem.isSelected tests.
        canvas.drawLine(0,contentHeight/2-itemHeight/2+lineHeight,viewWidth,contentHeight/2-itemHeight/2+lineHeight, linePaint);
        canvas.drawLine(0,contentHeight/2+itemHeight/2-lineHeight,viewWidth,contentHeight/2+itemHeight/2-lineHeight, linePaint);
    }

    private synchronized void drawItems(Canvas canvas) {
        if (updatingItems) {
            return;
        }
        try {
            for (WheelItem item: items) {
                // Ellipsizing uses the measured width, while centring uses viewWidth.
                item.draw(canvas, getMeasuredWidth());
            }
        } catch (Exception e) {
        }
    }

    private void drawMask(Canvas canvas) {

        // Shaders and paints are created anew on every frame.
        LinearGradient topShader = new LinearGradient(0, 0, 0,maskHeight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint topPaint = new Paint();
        topPaint.setShader(topShader);
        canvas.drawRect(0, 0, viewWidth, maskHeight, topPaint);

        LinearGradient bottomShader = new LinearGradient(0, contentHeight-maskHeight, 0,contentHeight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint bottomPaint = new Paint();
        bottomPaint.setShader(bottomShader);
        canvas.drawRect(0, contentHeight-maskHeight, viewWidth, contentHeight, bottomPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled wheel still consumes touches but moves nothing.
        if(!enabled){
            return true;
        }

        int moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                lastTouchY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sets every row's dragOffset to the total since ACTION_DOWN and redraws directly
                // on the UI thread.
                moveItems(moveY - lastTouchY);
                notifyItemScrolling();
                break;
            case MotionEvent.ACTION_UP:
                int absDistance = Math.abs(moveY - lastTouchY);

                // A 150 px swipe in 120 ms flings; the same swipe over 300 ms, or an 80 px one in
                // 120 ms, settles where released.
                if (System.currentTimeMillis() - downTime < clickTimeout && absDistance > flingThreshold) {
                    flingScroll(moveY - lastTouchY);
                } else {
                    settleItems(moveY - lastTouchY);
                    snapToSelection();
                    isDragging = false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture commits where it stands, like a slow release.
                settleItems(moveY - lastTouchY);
                snapToSelection();
                isDragging = false;
                break;
            default:
                break;
        }

        // Returning true keeps the gesture's later MOVE and UP events coming here.
        return true;
    }

    /**
     * Only the sign of direction matters; each step overwrites dragOffset with a larger total
     * measured from the committed position, not from the finger's offset. With itemHeight 50 the
     * offsets run 0, 10 … 240 over about 125 ms of sleeps, and loopCount ends at 250, so
     * settleDistance is 240 or -240, the last offset shown.
     */
    private synchronized void flingScroll(final int direction) {
            new Thread((new Runnable() {
                @Override
                public void run() {
                    int loopCount=0;
                    while (loopCount<itemHeight*5){
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            scrollItemsBy(direction>0?loopCount:loopCount*-1);
                            loopCount+=10;
                    }
                    final int settleDistance = direction>0?loopCount-10:loopCount*-1+10;
                    // Settling is posted to redrawHandler so it runs on that handler's looper
                    // thread, not the fling thread.
                    redrawHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            settleItems(settleDistance);
                            snapToSelection();
                        }
                    });
                }
            })).start();
    }

    /**
     * Acts only when noEmpty is set and no row is in the band. If the first row's distance is
     * negative, it lies below the slot and the list moves up to it; otherwise the last row lies
     * above the slot and the list moves down.
     */
    private void snapToSelection() {
        if(!noEmpty)return;

        for (WheelItem item: items) {
            if (item.isSelected()) {
                return;
            }
        }

        if (items.isEmpty()) {
            return;
        }

        int posDistance = (int)items.get(0).getCenterDistance();
        if(posDistance<0){
            offsetItems(posDistance);
        }else{
            posDistance = (int)items.get(items.size()-1).getCenterDistance();
            offsetItems(posDistance);
        }
        // After the jump the listener hears of the first row in the band.
        for (WheelItem item: items) {
            if (item.isSelected()) {
                if (selectListener != null) {
                    selectListener.onItemSelected(item.index, item.text);
                }
                break;
            }
        }

    }

    /**
     * Runs on the UI thread from touch moves, so invalidate is called directly.
     */
    private synchronized void moveItems(int distance) {
        for (WheelItem item: items) {
            item.setDragOffset(distance);
        }
        invalidate();
    }

    /**
     * Called from the fling thread, so the redraw goes through redrawHandler, since invalidate
     * must run on the UI thread.
     */
    private synchronized void scrollItemsBy(int distance) {
        for (WheelItem item: items) {
            item.setDragOffset(distance);
        }
        Message message = new Message();
        message.what = 1;
        redrawHandler.sendMessage(message);
    }

    /**
     * Reads the band row and its centre distance while dragOffset still equals distance, so the
     * value matches what is shown; a row shown at 170 gives -20. It then commits distance into
     * every position and animates that centring. A downward drag scans from the front and an
     * upward one from the back, so the lower or higher index wins when two rows share the band.
     * With no row in the band nothing is reported and the distance stays 0.
     */
    private synchronized void settleItems(int distance) {
        int currentTouchMoveDistance=0;

        if(distance>0){
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()){
                    currentTouchMoveDistance=(int) items.get(i).getCenterDistance();
                    if (selectListener != null) {
                        selectListener.onItemSelected(items.get(i).index, items.get(i).text);
                    }
                    break;
                }
            }
        }else{

            for (int i = items.size()-1; i >=0; i--) {
                if (items.get(i).isSelected()){
                    currentTouchMoveDistance=(int) items.get(i).getCenterDistance();
                    if (selectListener != null) {
                        selectListener.onItemSelected(items.get(i).index, items.get(i).text);
                    }
                    break;
                }
            }
        }

        for (WheelItem item: items) {
            item.applyScroll(distance);
        }

        animateToItem(currentTouchMoveDistance);
        Message message = new Message();
        message.what = 1;
        redrawHandler.sendMessage(message);
    }

    /**
     * Shifts every row one pixel per step, 2 ms apart, on a new thread; each step holds the view's
     * monitor, so drawItems never sees a partly shifted list, and posts a redraw.
     */
    private synchronized void animateToItem(final int distance) {
        new Thread((new Runnable() {
            @Override
            public void run() {
                int times=distance>0?distance:distance*-1;
                int loopTime=1*(distance>0?1:-1);//iter time -1 or 1
                while (--times>0){
                    synchronized (WheelView.this) {
                        for (WheelItem item: items) {
                            item.applyScroll(loopTime);
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    redrawHandler.sendMessage(message);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (WheelView.this) {
                    for (WheelItem item: items) {
                        item.applyScroll(times*loopTime);
                    }
                }

                Message message = new Message();
                message.what = 1;
                redrawHandler.sendMessage(message);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        })).start();
    }

    /**
     * Commits a shift at once; the redraw goes through the handler, so any thread may call this.
     */
    private synchronized void offsetItems(int distance){
        for (WheelItem item: items) {
            item.applyScroll(distance);
        }
        Message message = new Message();
        message.what = 1;
        redrawHandler.sendMessage(message);
    }

    /**
     * Reports every row in the band, so two overlapping rows give two calls per move.
     */
    private void notifyItemScrolling() {
        if (selectListener == null) {
            return;
        }

        for (WheelItem item: items) {
            if (item.isSelected()) {
                selectListener.onItemScrolling(item.index, item.text);
            }
        }
    }

    private boolean updatingItems = false;

    @SuppressLint("HandlerLeak")
    Handler redrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                invalidate();
            }
        }
    };//use for refresh ui

    private OnItemSelectListener selectListener;

    /**
     * The caller's list is kept by reference and returned by getData; rows are rebuilt from it,
     * resetting the scroll.
     */
    public void setData(List<String> data) {
        this.data = data;
        rebuildItems();
    }

    /**
     * First row in the band in list order, or -1 when none is, such as with no data.
     */
    public int getSelected() {
        for (WheelItem item: items) {
            if (item.isSelected()) {
                return item.index;
            }
        }

        return -1;
    }

    public String getSelectedText() {
        for (WheelItem item: items) {
            if (item.isSelected()) {
                return item.text;
            }
        }

        return "";
    }


    public void setEnable(boolean enable){
        enabled=enable;
    }

    /**
     * Expects rowIndex from 0 to size - 1, and only the upper bound is checked. On fresh rows with
     * contentHeight 350 and itemHeight 50, setDefault(0) shifts every row by 150 - 0 = 150.
     */
    public void setDefault(int rowIndex){
        if(rowIndex>items.size()-1){
            Log.d("Quelbor","return:");
            return;
        }
        offsetItems((int)items.get(rowIndex).getCenterDistance());
        if (selectListener != null) {
            selectListener.onItemSelected(items.get(rowIndex).index, items.get(rowIndex).text);
        }
    }

    public int getListSize(){
        if (items==null){
            return 0;
        }
        return items.size();
    }

    public List<String> getData(){
        return this.data;
    }

    public void setOnSelectListener(OnItemSelectListener lis) {
        selectListener = lis;
    }
}
