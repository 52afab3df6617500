// Stand-in for Tencent MTA's com.tencent.mta.track.StatisticsDataAPI (MTA analytics is not served
// by any registry): one instance; nothing is reported.
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static StatisticsDataAPI instance;

    public static synchronized StatisticsDataAPI instance(Context context) {
        if (instance == null) {
            instance = new StatisticsDataAPI();
        }
        return instance;
    }
}
