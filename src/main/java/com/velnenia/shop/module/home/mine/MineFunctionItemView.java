/*
 * A function tile that inflates item_mine_function into itself as a centred vertical stack of
 * badge icon, name and description. It fills these from the functionName, functionDescription and
 * functionIcon XML attributes. The same setters are used at runtime. Each hides its child with
 * INVISIBLE rather than GONE, so an empty tile keeps its size in a grid.
 */
package com.velnenia.shop.module.home.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.design.BadgeImageView;

public class MineFunctionItemView extends LinearLayoutCompat {

    private BadgeImageView iconImageView;
    private TextView nameTextView;
    private TextView descriptionTextView;

    public MineFunctionItemView(Context context) {
        this(context,null);
    }

    public MineFunctionItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFunctionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context , R.layout.item_mine_function,this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        iconImageView = findViewById(R.id.functionIcon);
        nameTextView = findViewById(R.id.functionNameTextView);
        descriptionTextView = findViewById(R.id.functionDescriptionTextView);
        // A missing attribute reads as null, which hides that child. The array is recycled right
        // after the three reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MineFunctionItemView);
        setNameText(typedArray.getString(R.styleable.MineFunctionItemView_functionName));
        setDescriptionText(typedArray.getString(R.styleable.MineFunctionItemView_functionDescription));
        setIconView(typedArray.getDrawable(R.styleable.MineFunctionItemView_functionIcon));
        typedArray.recycle();
    }

    /**
     * Toggles the badge shape on the icon; the fragment uses it for the order-status dots.
     */
    public void setShowTip(boolean showTip){
        iconImageView.setShowShape(showTip);
    }

    public void setNameText(CharSequence sequence){
        if (TextUtils.isEmpty(sequence)) {
            nameTextView.setVisibility(INVISIBLE);
        } else {
            nameTextView.setVisibility(VISIBLE);
            nameTextView.setText(sequence);
        }
    }

    /**
     * Null or empty text makes the description invisible but still laid out, which is how zero
     * counters are cleared.
     */
    public void setDescriptionText(CharSequence sequence){
        if (TextUtils.isEmpty(sequence)) {
            descriptionTextView.setVisibility(INVISIBLE);
        } else {
            descriptionTextView.setVisibility(VISIBLE);
            descriptionTextView.setText(sequence);
        }
    }

    /**
     * A null drawable hides the icon the same way, keeping its space.
     */
    public void setIconView(Drawable drawable){
        if(drawable == null){
            iconImageView.setVisibility(INVISIBLE);
        }else{
            iconImageView.setVisibility(VISIBLE);
            iconImageView.setImageDrawable(drawable);
        }
    }
}
