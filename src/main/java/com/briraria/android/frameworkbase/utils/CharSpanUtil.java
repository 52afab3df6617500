/*
 * Static helpers that each copy a CharSequence into a new SpannableString and attach one span over
 * the half-open range from start to end. Every method first checks the range and throws a
 * RuntimeException when start is negative, start is not below the length, or end passes the
 * length. SpannableString copies the spans of a Spanned input, so a result can be passed back in
 * to stack several styles, as the private test method does. All helpers except setTextAppearance
 * use SPAN_INCLUSIVE_EXCLUSIVE: if the range is copied into editable text, characters typed at its
 * start take the style and those typed at its end do not.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class CharSpanUtil {

    /**
     * 设置 CharSequence 某个区间字符下划线
     *
     * @param text
     * @param start
     * @param end
     * @return
     */
    public static SpannableString setTextUnderline(CharSequence text, final int start, final int end, ClickableSpan listener) {
        // Example: for "abcdef" (length 6), start may be 0 to 5 and end up to 6, and start 6 or
        // end 7 throws. An empty text always throws, since no start is below zero length.
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        // 文字下划线
        ss.setSpan(underlineSpan, start, end, flag);
        // 点击监听
        if (listener != null) {
            // The same range gets the ClickableSpan. It reacts to taps only if the TextView has a
            // LinkMovementMethod, which the test method sets.
            ss.setSpan(listener, start, end, flag);
        }
        return ss;
    }

    public static SpannableString setTextTypeface(CharSequence text, int start, int end, String family) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        // family is a font family name such as "serif" or "sans-serif", resolved when the text is
        // drawn.
        TypefaceSpan typefaceSpan = new TypefaceSpan(family);
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(typefaceSpan, start, end, flag);
        return ss;
    }

    public static SpannableString setTextStyle(CharSequence text, int start, int end, int style) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        // style takes Typeface constants such as Typeface.BOLD or Typeface.BOLD_ITALIC.
        StyleSpan span = new StyleSpan(style);
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    public static SpannableString setTextSize(CharSequence text, int start, int end, int value, boolean isDip) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end + " string length == " + text.length());
        }
        SpannableString ss = new SpannableString(text);
        // With isDip true, value is in dip and is scaled by screen density when drawn. With isDip
        // false, it is in raw pixels.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(value, isDip);
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    public static SpannableString scaleTextSize(CharSequence text, int start, int end, float value) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        // value multiplies the surrounding size, so 1.5f draws the range at one and a half times
        // the current text size.
        RelativeSizeSpan span = new RelativeSizeSpan(value);
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    public static SpannableString setTextForegroundColor(CharSequence text, int start, int end, int color) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        // color is a packed ARGB int, not a resource id, so pass Color.parseColor output or a
        // resolved color.
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    public static SpannableString setTextBackgroundColor(CharSequence text, int start, int end, int color) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        // Takes a packed ARGB int, under the same rule as the foreground helper.
        BackgroundColorSpan span = new BackgroundColorSpan(color);
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    /**
     * 删除线
     *
     * @param text
     * @param start
     * @param end
     * @return
     */
    public static SpannableString setTextStrikethrough(CharSequence text, int start, int end) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        StrikethroughSpan span = new StrikethroughSpan();
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    /**
     * 删除线
     *
     * @param text
     * @return
     */
    public static SpannableString setTextStrikethrough(String text) {
        // Covers the whole string, and an empty string throws through the range check.
        return setTextStrikethrough(text, 0, text.length());
    }

    public static SpannableString setTextScript(CharSequence text, int start, int end, boolean isSub) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        // true gives a subscript, false a superscript. Either span shifts the baseline without
        // resizing the text.
        if (isSub) {
            SubscriptSpan span = new SubscriptSpan();
            int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
            ss.setSpan(span, start, end, flag);
        } else {
            SuperscriptSpan span = new SuperscriptSpan();
            int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
            ss.setSpan(span, start, end, flag);
        }
        return ss;
    }

    public static SpannableString setTextUrl(CharSequence text, int start, int end, String url) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        // A tap on the range fires the URLSpan, which opens url with an ACTION_VIEW intent, but
        // only when the TextView has a LinkMovementMethod.
        URLSpan span = new URLSpan(url);
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    /**
     * colorRes and linkColorRes must name color state list XML resources. size is in pixels and
     * style takes Typeface constants.
     */
    public static SpannableString setTextAppearance(Context context,CharSequence text, int start, int end,String family,
                                                    int style, int size, int colorRes, int linkColorRes) {
        if (start < 0 || start >= text.length() || end > text.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }
        SpannableString ss = new SpannableString(text);
        ColorStateList textColorList = null;
        // An id that names no resource throws from getXml, outside the handlers below.
        XmlResourceParser xppcolor = context.getResources().getXml(colorRes);
        try {
            // A parse failure is only printed. The list then stays null, and TextAppearanceSpan
            // leaves the text color unchanged.
            textColorList = ColorStateList.createFromXml(context.getResources(), xppcolor);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ColorStateList linkedColorList = null;
        XmlResourceParser xpplinkcolor = context.getResources().getXml(linkColorRes);
        try {
            linkedColorList = ColorStateList.createFromXml(context.getResources(), xpplinkcolor);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        TextAppearanceSpan span = new TextAppearanceSpan(family,style,size,textColorList,linkedColorList);
        // With exclusive bounds, text inserted at either edge is left unstyled. A zero-length
        // range passes the check above but is rejected by setSpan, since such spans cannot be
        // empty.
        int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        ss.setSpan(span, start, end, flag);
        return ss;
    }

    /**
     * Feeds a 39-character string through eleven helpers on consecutive three-character ranges,
     * from 0 to 3 up to 30 to 33. Each call gets the previous result, so the spans accumulate
     * before the string is appended to v.
     */
    private void test(final Context context, TextView v) {
        String str = "111222333444555666777888999000aaaaaabbb";
        SpannableString spanStr;
        int step = 3;
        int start = 0;
        int end = start + step;
        spanStr = CharSpanUtil.setTextSize(str, start, end, 30, false);
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextSize(spanStr, start, end, 30, true);
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextBackgroundColor(spanStr, start, end, Color.parseColor("#ff0000"));
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextForegroundColor(spanStr, start, end, Color.parseColor("#ff0000"));
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextUrl(spanStr, start, end, "http://www.baidu.com");
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextScript(spanStr, start, end, true);
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextStrikethrough(spanStr, start, end);
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextStyle(spanStr, start, end, Typeface.BOLD_ITALIC);
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextTypeface(spanStr, start, end, "serif");
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextTypeface(spanStr, start, end, "sans-serif");
        start = end;
        end = start + step;
        spanStr = CharSpanUtil.setTextUnderline(spanStr, start, end, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(context, "wahahahah", Toast.LENGTH_LONG).show();
            }
        });
        start = end;
        end = start + step;
        v.append(spanStr);
        // Without this, neither the URL range nor the clickable range responds to taps.
        v.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
