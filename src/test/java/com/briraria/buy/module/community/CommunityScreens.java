/*
 * Static helpers for the community screen tests. posts builds a JSON page of n generated posts,
 * and layout sizes a view tree to 1080 by 1920 so that lists bind their rows. findText lays the
 * tree out, then searches depth first for an exact text match, and scrollToEnd smooth-scrolls a
 * list toward its last item.
 */
package com.briraria.buy.module.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/** Helpers for the community screen tests: stand-in JSON and finding text on a laid-out screen. */
public final class CommunityScreens {
    private CommunityScreens() {
    }

    /** A page of n posts titled prefix1..prefixN, as /community/rcmd-posts and posts-list answer. */
    public static String posts(String prefix, int n) {
        StringBuilder b = new StringBuilder("{\"items\":[");
        for (int i = 1; i <= n; i++) {
            // Commas go only between items; n = 0 gives {"items":[]}.
            if (i > 1) {
                b.append(',');
            }
            // posts("p", 2) gives items p1 (user u1, author 作者1, content 内容1, clicks 1) and p2
            // with the same pattern; Locale.ROOT keeps the numbers in ASCII digits.
            b.append(String.format(Locale.ROOT, "{\"id\":\"%s%d\",\"user_id\":\"u%d\",\"user_name\":\"作者%d\","
                    + "\"title\":\"%s%d\",\"content\":\"内容%d\",\"topic_name\":\"育儿圈\",\"clicks\":%d}",
                    prefix, i, i, i, prefix, i, i, i));
        }
        return b.append("]}").toString();
    }

    /** Lays the view out on a phone-sized screen so that lists bind their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The TextView under root showing exactly text, after laying root out; null if none. */
    public static TextView findText(View root, String text) {
        layout(root);
        return find(root, text);
    }

    private static TextView find(View view, String text) {
        // Needs an exact match on the full text after toString. Unlike BuyAppStart.texts,
        // visibility is not checked, so hidden views can match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order and the first match wins, so a duplicate text
                // later in the tree is never returned.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list to its end, the way a user reaches the load-more footer. */
    public static void scrollToEnd(RecyclerView list) {
        // Targets position itemCount - 1; a list of 20 rows scrolls toward row 19.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }
}
