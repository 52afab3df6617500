/*
 * Static helpers that build styled `CharSequence`s for text views. They produce a login notice
 * with two clickable agreement links that navigate through `Flight`, a price with a smaller
 * currency symbol, text prefixed by an icon, a withdraw reminder and a reward message. Each call
 * builds a new builder from its inputs; nothing is cached or shared between calls.
 */
package com.velnenia.shop.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.velnenia.shop.R;

import org.dalmemex.flight.Flight;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

public class TextSpans {

  /**
   * The links only react to taps if the target `TextView` has a movement method such as
   * `LinkMovementMethod`; otherwise the text shows but clicks are ignored.
   */
  public static CharSequence loginAgreementText(final Context context) {
    SpannableStringBuilder builder = new SpannableStringBuilder();

    builder.append(context.getString(R.string.login_description_part1));

    SpannableString agreementSpan = new SpannableString("《" + context.getString(R.string.user_agreement) + "》");
    // Navigates to `"agreement/user"`, the same path `AgreementRoutes` registers, using the
    // context of the view that was tapped.
    agreementSpan.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        Flight.from(widget.getContext()).to("agreement/user").start();
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        // Removes the default link underline and replaces the link colour with an opaque custom
        // colour.
        ds.setUnderlineText(false);
        ds.setColor(0xFFFFD321);
      }
    }, 0, agreementSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // A fully transparent background span over the first link; the second link below gets no such
    // span.
    agreementSpan.setSpan(new BackgroundColorSpan(0x0), 0, agreementSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append(agreementSpan);

    builder.append(context.getString(R.string.and));

    SpannableString backbuyAgreementSpan = new SpannableString("《" + context.getString(R.string.backbuy_agreement) + "》");
    // Same styling as the first link but navigates to `"agreement/backbuy"`.
    backbuyAgreementSpan.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        Flight.from(widget.getContext()).to("agreement/backbuy").start();
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(0xFFFFD321);

      }
    }, 0, backbuyAgreementSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append(backbuyAgreementSpan);
    return builder;
  }

  public static CharSequence priceText(String price) {
    String priceSymbol = "¥";
    SpannableString priceSymbolSpan = new SpannableString(priceSymbol);
    // The second argument `true` makes the sizes dp, so the symbol is 10dp and the value 14dp; for
    // example `priceText("9.90")` yields the symbol followed by `"9.90"` in the larger size.
    priceSymbolSpan.setSpan(new AbsoluteSizeSpan(10, true)
        , 0
        , priceSymbol.length()
        , SPAN_EXCLUSIVE_EXCLUSIVE);
    SpannableString priceValueSpan = new SpannableString(price);
    priceValueSpan.setSpan(new AbsoluteSizeSpan(14, true)
        , 0, priceValueSpan.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

    return new SpannableStringBuilder()
        .append(priceSymbolSpan)
        .append(priceValueSpan);
  }

  public static CharSequence withBananaIcon(Context context, CharSequence text) {
    SpannableStringBuilder builder = new SpannableStringBuilder();

    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_banana_small);
    // If the drawable cannot be loaded, the text is returned with no icon and no leading spaces.
    if (drawable != null) {
      // Two spaces are appended; the image covers only the first (range 0..1), and the second
      // leaves a gap between icon and text.
      builder.append("  ");
      ImageSpan icon = new ImageSpan(drawable);
      // `ImageSpan` sizes and draws from the drawable's bounds, so they are set to its minimum
      // size before the text is laid out.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      builder.setSpan(icon, 0, 1, 1);
    }
    builder.append(text);
    return builder;
  }

  /**
   * Same construction as `withBananaIcon`, with a different drawable.
   */
  public static CharSequence withDistributionIcon(Context context, CharSequence text) {
    SpannableStringBuilder builder = new SpannableStringBuilder();

    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_distribution_notice);
    if (drawable != null) {
      builder.append("  ");
      ImageSpan icon = new ImageSpan(drawable);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      builder.setSpan(icon, 0, 1, 1);
    }
    builder.append(text);
    return builder;
  }


  public static CharSequence withdrawRemindText(Context context) {
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.distribute_withdraw_remind);
    if (drawable != null) {
      stringBuilder.append("  ");
      // Uses `CenteredImageSpan` so the icon centres on the line instead of the default bottom
      // alignment of `ImageSpan`.
      CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      stringBuilder.setSpan(centeredImageSpan, 0, 1, 1);
    }

    String text = "温馨提示：";
    SpannableString textSpan = new SpannableString(text);
    // Only the label before the reminder text is coloured; the reminder that follows keeps the
    // view's own text colour.
    textSpan.setSpan(new ForegroundColorSpan(0xFFFF4B3E), 0, textSpan.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
    stringBuilder.append(textSpan);

    String remind = "余额提现目前仅支持微信提现，提现申请需要客服人员审核，审核通过后将会通过微信转账至您的账户中。";
    stringBuilder.append(remind);
    return stringBuilder;
  }

  /**
   * Wraps the given text in a fixed prefix and suffix and colours only the given text with an
   * opaque red-toned colour; for example `"5.00"` sits coloured between the two fixed parts.
   */
  public static CharSequence rewardText(CharSequence text) {
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
    stringBuilder.append("恭喜你，获得");
    SpannableString rewardText = new SpannableString(text);
    rewardText.setSpan(new ForegroundColorSpan(0xFFFF4B3E), 0, rewardText.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
    stringBuilder.append(rewardText);
    stringBuilder.append("元推广金!");
    return stringBuilder;
  }
}
