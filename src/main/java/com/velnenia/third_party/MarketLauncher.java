/*
 * Builds one market details intent for a package and tries it first in a named market app. If that
 * fails, it lets any installed market take the intent and reports which market opened.
 */
package com.velnenia.third_party;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Opens an app's page in an app market.
 */
public final class MarketLauncher {

    private MarketLauncher() {
    }

    /**
     * Opens the page of packageName in the market app marketPackage; when that market is not
     * installed, in any market that handles market:// links.
     *
     * @return the name of the market opened (marketName, or the other market's label), or null
     * when no market could be opened
     */
    @Nullable
    public static String launch(@Nullable Context context, @Nullable String packageName,
                                @Nullable String marketPackage, @Nullable String marketName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
            // With the package set, resolveActivity only finds that market; the start result is
            // checked too, so a failed start still falls through.
            if (context.getPackageManager().resolveActivity(intent, 0) != null && start(context, intent)) {
                return marketName;
            }
            intent.setPackage(null);
        }
        ResolveInfo market = context.getPackageManager().resolveActivity(intent, 0);
        if (market != null && start(context, intent)) {
            // The label is read from the activity that resolved, e.g. the store app's display
            // name.
            return String.valueOf(market.loadLabel(context.getPackageManager()));
        }
        return null;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
