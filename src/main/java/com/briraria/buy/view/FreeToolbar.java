/*
 * A toolbar built from a layout chosen by XML attribute, with toolbar_common as the default. It
 * looks up back, title and action views by id. A custom layout may omit any of them, so every
 * setter checks for null before touching a view. By default the back icon finishes the Activity
 * that hosts the view. The title and back visibility are read from the same attributes during
 * construction.
 */
package com.briraria.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

@Deprecated
public class FreeToolbar extends LinearLayout {
    private static final String TAG = "FreeToolbarBar";

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView actionText;

    public FreeToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FreeToolbar);
        // index 3: layout resource of the toolbar
        int layoutRes = typedArray.getResourceId(R.styleable.FreeToolbar_toolbarLayout, R.layout.toolbar_common);
        // The layout is inflated into this view itself, so the ids below are looked up among its
        // new children.
        inflate(context, layoutRes, this);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        actionText = (TextView) findViewById(R.id.toolbar_action_text);

        // The default back action is replaced by any later setOnBackClickListener call. If no
        // Activity is found, a back click does nothing.
        setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // index 1: title text
        String title = typedArray.getString(R.styleable.FreeToolbar_toolbarTitle);
        // An absent or empty title attribute leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // index 2: back icon visibility
        boolean backVisible = typedArray.getBoolean(R.styleable.FreeToolbar_toolbarBackIconVisible, true);

        setBackIconVisible(backVisible);
        // Recycling comes after the last attribute read, because the TypedArray must not be used
        // once recycled.
        typedArray.recycle();
    }

    public void setOnBackClickListener(OnClickListener onClickListener) {
        if (ivBack != null) {
            ivBack.setOnClickListener(onClickListener);
        }
    }


    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setBackIconVisible(boolean visible) {
        if (ivBack != null) {
            ivBack.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    public void setTitle(@StringRes int stringRes) {
        if (tvTitle != null) {
            tvTitle.setText(stringRes);
        }
    }


    public void setActionTextVisible(boolean visible) {
        if (actionText != null) {
            actionText.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    public void setActionText(@StringRes int stringRes) {
        if (actionText != null) {
            actionText.setText(stringRes);
        }
    }


    public void setActionTextClickListener(OnClickListener clickListener) {
        if (actionText != null) {
            actionText.setOnClickListener(clickListener);
        }
    }

    /**
     * The view's context may be a ContextWrapper, such as a theme wrapper, around the Activity.
     * The loop unwraps base contexts until it finds an Activity, and returns null if the chain
     * ends first.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
