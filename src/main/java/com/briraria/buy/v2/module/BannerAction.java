/*
 * Turns a link string into in-app navigation, reading the link only when execute runs, so setLink
 * must be called first. The Fragment overload simply passes along the fragment's activity.
 */
package com.briraria.buy.v2.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.module.web.WebV2Activity;

/**
 * App内跳转事件
 */

public class BannerAction {

    private String link;

    public void setLink(String link) {
        this.link = link;
    }

    public void execute(Fragment fragment) {
        execute(fragment.getActivity());
    }

    public void execute(Activity activity) {
        // A link containing "#" is treated as an in-app target; any other link opens in
        // WebV2Activity as a url.
        if (link.contains("#")) {
            // The regex splits at each '#': for example, "a#b#c#goodsId#12" gives five parts, so
            // strings[3] is "goodsId" and strings[4] is "12". Any other count of parts, or another
            // key, does nothing.
            String[] strings = link.split("[#]");
            if (strings.length == 5) {
                switch (strings[3]) {
                    case "goodsId":
                        // Integer.valueOf throws NumberFormatException when the fifth part is not
                        // a whole number.
                        GoodsDetailActivity.start(activity, Integer.valueOf(strings[4]));
                        break;
                    default:
                        break;
                }
            }
        } else {
            Intent intent = new Intent(activity, WebV2Activity.class);
            intent.putExtra("url", link);
            activity.startActivity(intent);
        }
    }
}
