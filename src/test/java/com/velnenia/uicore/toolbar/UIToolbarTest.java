/*
 * Renders a bare toolbar into a bitmap and reads one pixel to check its divider. Native graphics
 * mode makes drawing produce real pixels. The mdpi qualifier makes 1dp one pixel, so the 360 by
 * 640 measure matches the configured screen.
 */
package com.velnenia.uicore.toolbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.ShopAppTestRunner;

/** The title bar draws its divider along its foot. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UIToolbarTest {

    @Test
    public void aToolbarWithoutBackgroundDrawsItsDivider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        UIToolbar toolbar = new UIToolbar(activity);
        toolbar.setTitleText("标题");
        screen.addView(toolbar);
        // Exact measure specs and a layout at 0,0 give the toolbar its real height before it is
        // drawn.
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        // The bitmap matches the laid-out size, so toolbar.getHeight() - 1 is the bar's last row.
        // Comparing hex strings prints both colors readably when the check fails.
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // the last row of the bar, at its left end where no title is
        assertEquals(Integer.toHexString(0xFFEEEEEE), Integer.toHexString(bitmap.getPixel(2, toolbar.getHeight() - 1)));
    }
}
