/*
 * Constructs FreeToolbar directly with an attribute set built in code, without inflating a layout,
 * and inspects its child views by id. One test sets the title and hides the back icon through
 * attributes; the other gives none and expects the defaults, where the back icon is visible and a
 * click on it finishes the activity the toolbar was created with.
 */
package com.briraria.buy.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The v2 toolbar reads its title, back icon and layout from the FreeToolbar attributes by name,
 * the same styleable the live toolbar uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FreeToolbarTest {

    @Test
    public void takesTitleAndBackIconFromItsAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The back icon flag is given as the string "false", which the built attribute set
        // resolves as a boolean when the toolbar reads it.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toolbarTitle, "我的订单")
                .addAttribute(R.attr.toolbarBackIconVisible, "false")
                .build();

        FreeToolbar toolbar = new FreeToolbar(activity, attrs);

        assertEquals("我的订单", ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, toolbar.findViewById(R.id.toolbar_back).getVisibility());
    }

    @Test
    public void withoutAttributesShowsTheBackIconWhichFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty attribute set leaves every attribute at its default, as opposed to the explicit
        // values in the first test.
        FreeToolbar toolbar = new FreeToolbar(activity, Robolectric.buildAttributeSet().build());
        View back = toolbar.findViewById(R.id.toolbar_back);

        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // The click on back finishes the activity passed to the constructor, which is what
        // isFinishing reports.
        assertTrue(activity.isFinishing());
    }
}
