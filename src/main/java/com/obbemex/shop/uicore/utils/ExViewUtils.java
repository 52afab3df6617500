/*
 * Turns web, email, phone and map matches in a TextView into clickable spans that open the
 * "/web/page" route through Flight. Each link is passed as "url" with "isShare" false, and is
 * drawn in the link color without an underline.
 */
package com.obbemex.shop.uicore.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.obbemex.shop.uicore.R;

import org.dalmemex.flight.Flight;
import org.utils.base.view.ViewUtils;

public class ExViewUtils extends ViewUtils {

    // Links found in the text open the in-app web page instead of the default handler.
    public static void setURLText(TextView textView, CharSequence charSequence) {
        textView.setLinksClickable(false);
        // The SPANNABLE buffer type makes getText return a SpannableString, so Linkify can add
        // spans to it in place. Without it, the instanceof check fails and no links are made.
        textView.setText(charSequence, TextView.BufferType.SPANNABLE);
        CharSequence text = textView.getText();
        if (text instanceof SpannableString) {
            SpannableString spannableString = (SpannableString) text;
            Linkify.addLinks(spannableString,
                    Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
            // The spans are collected before the loop, so the ClickableSpans added inside it are
            // not visited again.
            URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
            final Context context = textView.getContext();
            for (URLSpan urlSpan : spans) {
                int start = spannableString.getSpanStart(urlSpan);
                int end = spannableString.getSpanEnd(urlSpan);
                // Reusing the start, end and flags keeps each replacement on the exact range
                // Linkify marked.
                int flag = spannableString.getSpanFlags(urlSpan);
                // Linkify adds schemes such as mailto: or tel:, and every match is sent as the url
                // all the same.
                final String link = urlSpan.getURL();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link != null) {
                            Flight.with(widget.getContext())
                                    .path("/web/page")
                                    .withString("url", link)
                                    .withBoolean("isShare", false)
                                    .out();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The color is looked up from the TextView's context each time the span is
                        // drawn.
                        ds.setColor(ContextCompat.getColor(context, R.color.link_text_primary));
                        ds.setUnderlineText(false);
                    }
                }, start, end, flag);
                // URLSpan is itself a ClickableSpan, so leaving it in place would let a tap also
                // fire its default onClick.
                spannableString.removeSpan(urlSpan);
            }
            textView.setText(spannableString);
        }
        // Without LinkMovementMethod the spans would still be drawn, but taps would never reach
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
