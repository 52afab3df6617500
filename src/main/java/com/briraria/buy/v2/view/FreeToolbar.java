/*
 * Provides a toolbar whose layout is chosen by an XML attribute and whose back icon, title and
 * action text are found by ID. Because a custom layout may omit any of them, every setter checks
 * its view for null first. By default the back icon finishes the Activity found by unwrapping the
 * view's context. The title and the back icon's visibility can also come from XML attributes.
 */
package com.briraria.buy.v2.view;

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

public class FreeToolbar extends LinearLayout {


    private static final String TAG = FreeToolbar.class.getSimpleName() + "Bar";
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView actionText;


    /**
     * This is the only constructor, so the view needs an AttributeSet, normally by being inflated
     * from XML.
     */
    public FreeToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FreeToolbar);
        // toolbarLayout selects the layout to inflate, falling back to the common toolbar layout.
        int layoutResId = a.getResourceId(R.styleable.FreeToolbar_toolbarLayout, R.layout.v2_toolbar_common);
        inflate(context, layoutResId, this);
        // Any of these may be null when the chosen layout lacks that ID.
        ivBack = findViewById(R.id.toolbar_back);
        tvTitle = findViewById(R.id.toolbar_title);
        actionText = findViewById(R.id.toolbar_action_text);


        // Default back action; setOnBackClickListener replaces it.
        setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // The title is set only when the attribute is non-empty, so otherwise the layout's own
        // text stays.
        String title = a.getString(R.styleable.FreeToolbar_toolbarTitle);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // The back icon is shown unless toolbarBackIconVisible turns it off.
        boolean showBackIcon = a.getBoolean(R.styleable.FreeToolbar_toolbarBackIconVisible, true);

        setBackIconVisible(showBackIcon);

        // Recycled only after the last attribute read, since the TypedArray can't be used
        // afterwards.
        a.recycle();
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

    /**
     * GONE, not INVISIBLE, so the hidden icon also gives up its space.
     */
    public void setBackIconVisible(boolean visible) {
        if (ivBack != null) {
            ivBack.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTitle(@StringRes int stringResId) {
        if (tvTitle != null) {
            tvTitle.setText(stringResId);
        }
    }

    public void setActionTextVisible(boolean visible) {
        if (actionText != null) {
            actionText.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setActionText(@StringRes int stringResId) {
        if (actionText != null) {
            actionText.setText(stringResId);
        }
    }

    public void setActionTextClickListener(OnClickListener onClickListener) {
        if (actionText != null) {
            actionText.setOnClickListener(onClickListener);
        }
    }


    /**
     * Walks the chain of wrapped contexts: for a ContextThemeWrapper around an Activity, the first
     * pass finds no Activity and steps to the base context, which is then returned. For an
     * application context it returns null, and the default back click does nothing.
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
