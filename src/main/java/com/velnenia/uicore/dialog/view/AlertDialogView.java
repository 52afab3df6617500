/*
 * A custom ViewGroup that stacks, from top to bottom, a fixed-height header image, then either a
 * custom content view or a message and description text, then a row of one or two buttons. A
 * background panel covers everything below the header. The setters create text views and buttons
 * lazily and attach or detach them according to whether the text is empty. onMeasure and onLayout
 * use the same spacing values and the same isChildVisible test, so any change to a gap has to be
 * made in both passes.
 */
package com.velnenia.uicore.dialog.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnenia.uicore.R;
import com.velnenia.uicore.image.RoundedCornerTransform;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;
import org.b.a.statusbar.DensityUtils;

public class AlertDialogView extends ViewGroup implements DialogView {

    /**
     * Both are created once in the constructor, so measure and layout use them without null
     * checks.
     */
    private UIImage headerImage, backgroundImage;

    /**
     * Created lazily and null until a non-empty text arrives. After that the instance is kept even
     * while detached.
     */
    private UIText messageText, descriptionText;

    private DialogPositiveButton positiveButton;

    private DialogNegativeButton negativeButton;

    /**
     * Horizontal inset of 16dp on each side for content and buttons. The header and background
     * span the full width.
     */
    private final int startPadding, endPadding;

    /**
     * Stored so that a button created after its listener was set still receives it, which means
     * the text and listener setters can run in either order.
     */
    private View.OnClickListener negativeClickListener, positiveClickListener;

    /**
     * When set and attached, this replaces messageText and descriptionText in both measure and
     * layout.
     */
    private View contentView;

    public AlertDialogView(Context context) {
        this(context, null);
    }

    public AlertDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerImage = new UIImage(context);
        // The header height is fixed at 76dp through its layout params, and measureChild turns
        // that into an exact height whatever spec the parent passes.
        headerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 76)));
        headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(headerImage);
        // The same radius rounds the header's top corners and the background's bottom corners, so
        // together they form one card rounded at all four corners.
        int radius = DensityUtils.dp2px(getContext(), 10);
        Glide.with(context).load(R.drawable.ic_alert_dialog_header_v2).apply(new RequestOptions()
                .transform(new RoundedCornerTransform(radius, 0, RoundedCornerTransform.CornerType.TOP))).into(headerImage);

        backgroundImage = new UIImage(context);
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(backgroundImage);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffe95b, 0xffffd321});
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom corners are rounded.
        background.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        background.setColor(0xffffffff);
        backgroundImage.setBackground(background);

        startPadding = DensityUtils.dp2px(context, 16);
        endPadding = DensityUtils.dp2px(context, 16);
    }

    /**
     * Non-empty text creates the view on first use and attaches it. The getParent check prevents a
     * second addView, which would throw because the child already has a parent. Empty or null text
     * detaches the view but keeps the instance, and setText still runs on it, so a later reattach
     * starts from the latest value.
     */
    public void setMessageText(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            if (null == messageText) {
                messageText = new UIText(getContext());
                messageText.setTextColor(0xff333333);
                messageText.setTextSize(15);
                // Limits the message to two lines, ending in an ellipsis.
                messageText.setMaxLines(2);
                messageText.setEllipsize(TextUtils.TruncateAt.END);
                messageText.setGravity(Gravity.CENTER);
                messageText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (messageText.getParent() != this) {
                addView(messageText);
            }
        } else if (messageText != null && messageText.getParent() == this) {
            removeView(messageText);
        }
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    /**
     * Follows the same attach and detach rules as setMessageText, but with smaller text and up to
     * six lines.
     */
    public void setMessageDescriptionText(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            if (null == descriptionText) {
                descriptionText = new UIText(getContext());
                descriptionText.setTextColor(0xff666666);
                descriptionText.setTextSize(14);
                descriptionText.setMaxLines(6);
                descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                descriptionText.setGravity(Gravity.CENTER);
                descriptionText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (descriptionText.getParent() != this) {
                addView(descriptionText);
            }
        } else if (descriptionText != null && descriptionText.getParent() == this) {
            removeView(descriptionText);
        }
        if (descriptionText != null) {
            descriptionText.setText(message);
        }
    }

    /**
     * Creates the button on the first non-empty text and gives it whatever listener is already
     * stored. Empty text detaches the button, so onMeasure and onLayout treat the row as holding
     * only the negative button, or no button at all.
     */
    @Override
    public void setPositiveText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (positiveButton == null) {
                positiveButton = new DialogPositiveButton(getContext());
                positiveButton.setOnClickListener(positiveClickListener);
                // With MATCH_PARENT, the exact width spec that onMeasure builds for the button
                // becomes the button's exact width.
                positiveButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (positiveButton.getParent() != this) {
                addView(positiveButton);
            }
        } else if (positiveButton != null && positiveButton.getParent() == this) {
            removeView(positiveButton);
        }
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    /**
     * Also updates a button that already exists, so this can follow setNegativeText.
     */
    @Override
    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this.negativeClickListener);
        }
    }

    public void setNegativeText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (negativeButton == null) {
                negativeButton = new DialogNegativeButton(getContext());
                negativeButton.setOnClickListener(negativeClickListener);
                negativeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (negativeButton.getParent() != this) {
                addView(negativeButton);
            }
        } else if (negativeButton != null && negativeButton.getParent() == this) {
            removeView(negativeButton);
        }
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    @Override
    public void setOnPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this.positiveClickListener);
        }
    }

    /**
     * Inflates the layout with this view as parent only for its layout params, installs it through
     * setContentView and returns the inflated root.
     */
    @Override
    public View findView(int resId) {
        setContentView(LayoutInflater.from(getContext()).inflate(resId, this, false));
        return contentView;
    }

    /**
     * Removes any previous content view first. Passing null clears it, which brings the message
     * and description back into measure and layout.
     */
    public void setContentView(View contentView) {
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        if (this.contentView != null && this.contentView.getParent() != this) {
            addView(this.contentView);
        }
    }

    /**
     * Builds the height as a running sum in h: the header, then the content or the texts with
     * their gaps, then the button row with 15dp below it. The width always takes the spec's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = 0;
        measureChild(headerImage, widthMeasureSpec, heightMeasureSpec);
        h += headerImage.getMeasuredHeight();
        // Example where 16dp converts to 48 px: a width of 864 px leaves 864 - 48 - 48 = 768 px
        // for content.
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec) - startPadding - endPadding;
        if (contentView != null) {
            // Forces the content width exactly but passes the parent's height spec through
            // unchanged.
            measureChild(contentView, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            h += contentView.getMeasuredHeight();
        } else {
            if (isChildVisible(messageText)) {
                measureChild(messageText, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
            if (isChildVisible(descriptionText)) {
                measureChild(descriptionText, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
            if (isChildVisible(messageText) && isChildVisible(descriptionText)) {
                // The gaps are 20dp above the texts, 6dp between them and 20dp below. With only
                // one text, just the two outer gaps apply.
                h += DensityUtils.dp2px(getContext(), 20) + messageText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 6) + descriptionText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 20);
            } else if (isChildVisible(messageText)) {
                h += DensityUtils.dp2px(getContext(), 20) + messageText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 20);
            } else if (isChildVisible(descriptionText)) {
                h += DensityUtils.dp2px(getContext(), 20) + descriptionText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 20);
            }
        }
        if (isChildVisible(positiveButton) && isChildVisible(negativeButton)) {
            // The two buttons share the row with an 8dp gap. In the example, where 8dp is 24 px,
            // each gets (768 - 24) / 2 = 372 px.
            int buttonWidth = (contentWidth - DensityUtils.dp2px(getContext(), 8)) / 2;
            measureChild(positiveButton, MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            measureChild(negativeButton, MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            h += Math.max(positiveButton.getMeasuredHeight(), negativeButton.getMeasuredHeight()) + DensityUtils.dp2px(getContext(), 15);
        } else if (isChildVisible(positiveButton)) {
            // A lone button takes half the content width, 384 px in the example, and onLayout
            // centers it.
            measureChild(positiveButton, MeasureSpec.makeMeasureSpec(contentWidth / 2, MeasureSpec.EXACTLY), heightMeasureSpec);
            h += positiveButton.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 15);
        } else if (isChildVisible(negativeButton)) {
            measureChild(negativeButton, MeasureSpec.makeMeasureSpec(contentWidth / 2, MeasureSpec.EXACTLY), heightMeasureSpec);
            h += negativeButton.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 15);
        }
        // The background is sized to everything below the header, so it has to be measured last,
        // once h is complete.
        measureChild(backgroundImage, widthMeasureSpec, MeasureSpec.makeMeasureSpec(h - headerImage.getMeasuredHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    /**
     * Places each child at the offset that onMeasure accounted for. Content, texts and buttons
     * start at startPadding, and all positions are relative to this view, so l, t, r and b go
     * unused.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // headerImage
        headerImage.layout(0, 0, getMeasuredWidth(), headerImage.getMeasuredHeight());

        // backgroundImage
        backgroundImage.layout(0, headerImage.getMeasuredHeight(), getMeasuredWidth(), headerImage.getMeasuredHeight() + backgroundImage.getMeasuredHeight());

        int positionY;
        int positionX;
        if (isChildVisible(contentView)) {
            positionY = 0;
            positionY += headerImage.getMeasuredHeight();
            contentView.layout(startPadding, positionY, startPadding + contentView.getMeasuredWidth(), positionY + contentView.getMeasuredHeight());
            positionY += contentView.getMeasuredHeight();
        } else {
            // The 20dp top gap here matches the one added in onMeasure.
            positionY = 0 + headerImage.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 20);
            if (isChildVisible(messageText) && isChildVisible(descriptionText)) {
                // messageText
                messageText.layout(startPadding, positionY, startPadding + messageText.getMeasuredWidth(), positionY + messageText.getMeasuredHeight());
                positionY += messageText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 6);
                // descriptionText
                descriptionText.layout(startPadding, positionY, startPadding + descriptionText.getMeasuredWidth(), positionY + descriptionText.getMeasuredHeight());
                positionY += descriptionText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 20);
            } else if (isChildVisible(messageText)) {
                // messageText
                messageText.layout(startPadding, positionY, startPadding + messageText.getMeasuredWidth(), positionY + messageText.getMeasuredHeight());
                positionY += messageText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 20);
            } else if (isChildVisible(descriptionText)) {
                // descriptionText
                descriptionText.layout(startPadding, positionY, startPadding + descriptionText.getMeasuredWidth(), positionY + descriptionText.getMeasuredHeight());
                positionY += descriptionText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 20);
            }
        }

        // The negative button goes on the left and the positive on the right, separated by the
        // same 8dp gap used in onMeasure.
        if (isChildVisible(positiveButton) && isChildVisible(negativeButton)) {
            // negativeButton
            positionX = startPadding;
            negativeButton.layout(positionX, positionY, positionX + negativeButton.getMeasuredWidth(), positionY + negativeButton.getMeasuredHeight());
            positionX += negativeButton.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 8);
            // positiveButton
            positiveButton.layout(positionX, positionY, positionX + positiveButton.getMeasuredWidth(), positionY + positiveButton.getMeasuredHeight());
        } else if (isChildVisible(positiveButton)) {
            // Centers the lone button inside the inset area. In the example, (864 - 96 - 384) / 2
            // = 192, and adding the 48 px start inset gives x = 240, so the button spans 240 to
            // 624 around the 432 midpoint. A zero or negative offset falls back to the start
            // inset.
            positionX = (getMeasuredWidth() - startPadding - endPadding - positiveButton.getMeasuredWidth()) / 2;
            positionX = positionX <= 0 ? startPadding : startPadding + positionX;
            positiveButton.layout(positionX, positionY, positionX + positiveButton.getMeasuredWidth(), positionY + positiveButton.getMeasuredHeight());
        } else if (isChildVisible(negativeButton)) {
            positionX = (getMeasuredWidth() - startPadding - endPadding - negativeButton.getMeasuredWidth()) / 2;
            positionX = positionX <= 0 ? startPadding : startPadding + positionX;
            negativeButton.layout(positionX, positionY, positionX + negativeButton.getMeasuredWidth(), positionY + negativeButton.getMeasuredHeight());
        }
    }

    /**
     * A child counts only if it exists, is attached to this view and is not GONE. Views detached
     * by the text setters are therefore skipped by both passes.
     */
    private boolean isChildVisible(View child) {
        return child != null && child.getParent() == this && child.getVisibility() != View.GONE;
    }
}
