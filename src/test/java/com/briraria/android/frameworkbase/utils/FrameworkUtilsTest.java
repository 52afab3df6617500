/*
 * Checks two framework helpers under Robolectric. PropertyFileProxy must report a property file it
 * cannot parse instead of overwriting it. MultiCardUtils must read internal storage space from the
 * data partition's filesystem stats.
 */
package com.briraria.android.frameworkbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The framework's file and storage helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkUtilsTest {

    @Test
    public void unreadablePropertyFileIsNotWipedBySetProperty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "config.properties");
        // A hand-written Windows path: "\\u" starts an escape that Properties cannot read.
        String text = "host=shop.example\ndir=C:\\users\\me\n";
        // Written as ISO-8859-1, the encoding Properties uses for a byte stream, so the bytes
        // compare exactly afterwards.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));

        PropertyFileProxy proxy = new PropertyFileProxy(file);
        try {
            proxy.setProperty(app, "token", "abc");
            fail("the unreadable file was taken for an empty one");
        } catch (RuntimeException expected) {
            // the read failure is reported
        }
        // Unchanged bytes show that setProperty did not rewrite the file with only the new key.
        assertEquals(text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void internalStorageWithFreeSpaceIsReportedPresent() {
        // The phone's data partition: 1000 blocks, 400 of them free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        MultiCardUtils cards = MultiCardUtils.getInstance(RuntimeEnvironment.getApplication());

        // Available blocks times the shadow's block size: the 400 available blocks expressed in
        // bytes.
        assertEquals(400L * ShadowStatFs.BLOCK_SIZE, cards.getInternalSDCardSpace());
        assertTrue(cards.isInternalSDCardExist());
    }
}
