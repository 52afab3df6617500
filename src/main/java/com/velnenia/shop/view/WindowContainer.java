/*
 * Emulates a popup window inside a layout. A translucent full-size mask always sits under an
 * optional content view, and the container starts GONE. show makes the container visible and plays
 * the enter animation on the content. hide plays the exit animation, whose end listener sets the
 * container GONE, or hides at once when there is no content or no exit animation. The entering and
 * exiting flags set by the animation listeners make the opposite call return early while an
 * animation runs, and no animation plays until setAnimations has been called.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 用来模拟Window的弹出和消失<br>
 */
public class WindowContainer extends ViewGroup {
    private View contentView;
    private View maskView;
    private Animation exitAnimation;
    private Animation enterAnimation;
    private boolean exiting = false;
    private boolean entering = false;

    public WindowContainer(Context context) {
        this(context, null);
    }

    public WindowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The mask is added first, so it is drawn beneath any content added later; clicking it
        // calls hide, like tapping outside a dialog.
        maskView = new View(context);
        maskView.setBackgroundColor(0x99000000);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addView(maskView);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered whatever the measure mode, without regard to the children's
        // sizes.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        measureChild(maskView, widthMeasureSpec, heightMeasureSpec);
        // The parent check skips a content view that has since been moved to another parent.
        if (contentView != null && contentView.getParent() == this) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAnimations(@AnimRes int exitAnim, @AnimRes int enterAnim) {
        exitAnimation = AnimationUtils.loadAnimation(getContext(), exitAnim);
        // Because the end listener sets GONE, hide with an exit animation only finishes when that
        // animation ends.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exiting = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exiting = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        enterAnimation = AnimationUtils.loadAnimation(getContext(), enterAnim);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                entering = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                entering = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this container, hence r - l and b - t for a full-size
        // mask.
        maskView.layout(0, 0, r - l, b - t);
        if (contentView != null && contentView.getParent() == this) {
            //* contentView默认情况下是左上角对齐
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    public void show() {
        // A show during the exit animation is dropped; it does not reverse the hide.
        if (exiting) {
            return;
        }
        if (getVisibility() == INVISIBLE || getVisibility() == GONE) {
            setVisibility(VISIBLE);
            if (contentView != null) {
                if (enterAnimation != null) {
                    if (!entering) {
                        contentView.startAnimation(enterAnimation);
                    }
                }
            }
        }
    }

    public void hide() {
        if (entering) {
            return;
        }
        if (getVisibility() == VISIBLE) {
            if (contentView != null) {
                if (exitAnimation != null) {
                    if (!exiting) {
                        contentView.startAnimation(exitAnimation);
                    }
                } else {
                    setVisibility(GONE);
                }
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Stays true while the exit animation runs, since GONE is only set when it ends.
     */
    public boolean isContentShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setContentView(View view) {
        contentView = view;
        // A view already in this container is not added again; addView throws if the view still
        // belongs to another parent.
        if (contentView != null && contentView.getParent() != this) {
            addView(contentView);
        }
    }
}
