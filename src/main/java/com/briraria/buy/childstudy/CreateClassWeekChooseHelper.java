/*
 * Collects day-of-week and morning/afternoon `TextView`s into two separate lists, in the order
 * they are passed, so other code can address them by index. Adding the same view twice stores it
 * twice, and no method here removes a view.
 */
package com.briraria.buy.childstudy;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CreateClassWeekChooseHelper {
    List<TextView> weekViewList = new ArrayList<>();
    List<TextView> amPmViewList = new ArrayList<>();

    public void addWeekViews(TextView... weekViewArray) {
        for (TextView weekView : weekViewArray) {
            weekViewList.add(weekView);
        }
    }

    public void addAmPmViews(TextView... ampmViewArray) {
        for (TextView ampmView : ampmViewArray) {
            amPmViewList.add(ampmView);
        }
    }


}
