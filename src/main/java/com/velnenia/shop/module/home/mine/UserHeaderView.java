/*
 * Draws a 128dp header for the user page as a ViewGroup that places its own children. A background
 * image added in the constructor fills the whole header; on top of it sit either a welcome line
 * and a login button (state 0) or an avatar and a nickname (state 1). Both onMeasure and onLayout
 * first call ensureChildViews, which builds the current state's views on first use, so they exist
 * before they are measured and positioned. Each child sits at a fixed dp offset from the bottom
 * edge. Taps go to an OnHeaderClickListener: the login button calls onLoginClick, and the avatar
 * and nickname call onUserClick.
 */
package com.velnenia.shop.module.home.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;

public class UserHeaderView extends ViewGroup {
  /**
   * Callback for header taps; every click handler checks for a null listener first, so leaving it
   * unset just ignores taps.
   */
  public interface OnHeaderClickListener{
    void onLoginClick();
    void onUserClick();
  }

  /**
   * Left inset in pixels shared by the login button, welcome text and avatar, read once from the
   * space_primary dimension.
   */
  private final int horizontalPadding;

  private ImageView backgroundView;
  // 0: welcome text and login button, 1: avatar and nickname
  private int state = -1;

  private TextView welcomeText;
  private TextView loginButton;

  private ImageView avatarView;
  private TextView nicknameView;

  private OnHeaderClickListener listener;

  public UserHeaderView(Context context) {
    this(context, null);
  }

  public UserHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    horizontalPadding = getResources().getDimensionPixelSize(R.dimen.space_primary);
    backgroundView = new ImageView(context);
    backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
    // The 128dp height matches the height onMeasure measures against, and FIT_XY stretches any
    // image to fill that box.
    backgroundView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT
        , DensityUtils.dpToPx(getContext(), 128)));
    addView(backgroundView);
  }

  /**
   * This overloads View.setOnClickListener with a different parameter type, so it only stores the
   * header listener and does not make the group itself clickable.
   */
  public void setOnClickListener(OnHeaderClickListener listener) {
    this.listener = listener;
  }

  /**
   * Creates the child views for the current state on first use, adds them to this group, and
   * reuses them after that.
   */
  private void ensureChildViews(){
    // Each view is built only while its field is null, so repeated measure and layout passes add
    // each child at most once.
    if(state == 1){
      if(avatarView == null){
        avatarView = new ImageView(getContext());
        avatarView.setLayoutParams(new LayoutParams(DensityUtils.dpToPx(getContext(), 63)
            , DensityUtils.dpToPx(getContext(), 63)));
        avatarView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if(listener != null){
              listener.onUserClick();
            }
          }
        });
        addView(avatarView);
      }

      if(nicknameView == null){
        nicknameView = new TextView(getContext());
        // Nickname has no layout params of its own, so addView gives it wrap-content defaults and
        // measureChild sizes it to its single bold line.
        nicknameView.setTextSize(17);
        nicknameView.setMaxLines(1);
        nicknameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nicknameView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if(listener != null){
              listener.onUserClick();
            }
          }
        });
        nicknameView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_deep));
        addView(nicknameView);
      }
    }else if (state == 0){
      if(welcomeText == null){
        welcomeText = new TextView(getContext());
        welcomeText.setTextSize(20);
        welcomeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        welcomeText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_deep));
        welcomeText.setText(R.string.welcome_biemaile);
        addView(welcomeText);
      }

      if(loginButton == null){
        loginButton = new TextView(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        int radius = getResources().getDimensionPixelOffset(R.dimen.action_button_corner_primary);
        // GradientDrawable takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner the same.
        drawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
        loginButton.setBackground(drawable);
        loginButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_deep));
        loginButton.setGravity(Gravity.CENTER);
        // 76 by 30 dp; onLayout reads these measured sizes to stack the welcome text above the
        // button.
        loginButton.setLayoutParams(new LayoutParams(DensityUtils.dpToPx(getContext(), 76)
            , DensityUtils.dpToPx(getContext(), 30)));
        loginButton.setText(R.string.login_right_now);
        loginButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if(listener != null){
              listener.onLoginClick();
            }
          }
        });
        addView(loginButton);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The current state's children must exist before the loop below measures them.
    ensureChildViews();
    int height = DensityUtils.dpToPx(getContext(),128);
    // Children are measured against an AT_MOST spec of 128dp, so wrap-content text can be shorter
    // than the header but not taller.
    height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    for(int i = 0; i< getChildCount(); i++){
      // The incoming width spec is passed through unchanged, so the background's MATCH_PARENT
      // width fills the header.
      measureChild(getChildAt(i), widthMeasureSpec, height);
    }
  }


  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Called again so the fields used in the branches below are non-null for the current state.
    ensureChildViews();

    backgroundView.layout(0,0, getMeasuredWidth(), getMeasuredHeight());

    if(state == 0){
      // Views are stacked from the bottom up: with a 128dp measured height, the 30dp button spans
      // 89dp to 119dp, and the welcome text ends 6dp higher, at 83dp.
      int loginButtonBottom = getMeasuredHeight() - DensityUtils.dpToPx(getContext(), 9);
      loginButton.layout(horizontalPadding, loginButtonBottom - loginButton.getMeasuredHeight()
          , horizontalPadding + loginButton.getMeasuredWidth(), loginButtonBottom);

      int welcomeBottom = loginButtonBottom - loginButton.getMeasuredHeight() - DensityUtils.dpToPx(getContext(), 6);
      welcomeText.layout(horizontalPadding, welcomeBottom - welcomeText.getMeasuredHeight()
          , horizontalPadding + welcomeText.getMeasuredWidth(), welcomeBottom);
    }else if(state == 1){
      int avatarLeft = horizontalPadding;
      // With a 128dp measured height, the 63dp avatar spans 44dp to 107dp; the nickname starts
      // 10dp to its right, and its bottom sits at 86dp.
      int avatarBottom = getMeasuredHeight() - DensityUtils.dpToPx(getContext(), 21);
      avatarView.layout(avatarLeft, avatarBottom - avatarView.getMeasuredHeight()
          , avatarLeft + avatarView.getMeasuredWidth(), avatarBottom);

      int nicknameLeft = avatarLeft + avatarView.getMeasuredWidth() + DensityUtils.dpToPx(getContext(), 10);
      int nicknameBottom = getMeasuredHeight() - DensityUtils.dpToPx(getContext(), 42);
      nicknameView.layout(nicknameLeft, nicknameBottom - nicknameView.getMeasuredHeight()
          , nicknameLeft + nicknameView.getMeasuredWidth(), nicknameBottom);
    }

  }
}
