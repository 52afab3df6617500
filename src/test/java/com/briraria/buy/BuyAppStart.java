/*
 * Walks app A's launch from SplashActivity through each activity it starts, up to five screens.
 * Each screen is built under Robolectric, its window is laid out at 1080 by 1920, and every
 * visible non-empty text is collected. After each screen except HomeActivity, the walk waits up to
 * seven seconds for the next started intent and uses it in the next round. HomeActivity gets no
 * next intent, so the walk ends there. The report begins with the application class and the
 * server's base URL, ends with the request log, and goes to standard output and to
 * target/buy-app-start.txt.
 */
package com.briraria.buy;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.module.splash.SplashActivity;
import com.obbemex.shop.repository.local.config.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;


/**
 * The start of app A (README, "Starting the apps"): DefaultApplication from the manifest, then
 * SplashActivity, following each screen the app opens up to HomeActivity, with the API stand-in
 * serving stubs/data/buy. Prints every screen and the texts it shows, also to
 * target/buy-app-start.txt. Not a test of its own (no *Test name); run it with -Dtest=BuyAppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyAppStart extends BuyAppTest {

    /**
     * Depth-first walk that appends one line for each TextView with text. A view that is not
     * VISIBLE (INVISIBLE or GONE) is skipped with its whole subtree, so children of a hidden group
     * never print even if they are visible. The indent is passed on unchanged, so every line gets
     * the same indent whatever its nesting depth.
     */
    private static void texts(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // A later start (not the first), so the splash goes on to the banner ad or home.
        AppConfigManager.getInstance(app).getBasicConfig().firstStartComplete();
        // Both storage permissions are granted before any screen is built, so every screen on the
        // way sees them as already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        StringBuilder out = new StringBuilder("App A (" + app.getClass().getName() + "), API stand-in "
                + server.baseUrl() + "\n");
        Intent intent = new Intent(app, SplashActivity.class);
        // The walk stops after five screens, when a screen starts nothing within its wait (next
        // stays null), or when the started class cannot be loaded.
        for (int step = 0; step < 5 && intent != null; step++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // The started intent names its target only by class name; loading it by reflection
                // lets a screen absent from the build be reported instead of failing the run.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                out.append("\n== ").append(name).append(": not in the build yet\n");
                break;
            }
            // setup() takes the screen through create, start, resume and visible, so its own
            // start-up code has run before its texts are read.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            if (name.endsWith(".HomeActivity")) {
                // Lets the tabs' first requests come back and the lists lay out.
                BuyTestSupport.waitFor(3000, new java.util.concurrent.Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return false;
                    }
                });
            } else {
                // For every screen except home, this polls up to 7000 ms for the next activity
                // started; null ends the loop once this screen's texts are printed.
                next = nextStarted(app, 7000);
            }
            out.append("\n== ").append(name).append('\n');
            View decor = activity.getWindow().getDecorView();
            // A fixed exact size for measuring and layout makes lists bind their rows, so that
            // their texts exist to be collected.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            texts(decor, out, "   ");
            intent = next;
        }
        out.append("\nRequests: ").append(server.requests()).append('\n');
        System.out.print(out);
        File file = new File("target/buy-app-start.txt");
        // Creates target/ if the run starts without it; getParentFile is non-null because the path
        // has a directory part.
        file.getParentFile().mkdirs();
        // The file is written as UTF-8 whatever the platform default, so the screens' Chinese
        // texts come out intact.
        try (PrintStream print = new PrintStream(new FileOutputStream(file), true, "UTF-8")) {
            print.print(out);
        }
    }
}
