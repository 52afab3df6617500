/*
 * Serves a temporary directory of empty image files through a ContentProvider registered under the
 * MediaStore authority, then drives the picker, the media pick route and the preview. Cells and
 * buttons are reached by their child index in the view tree. Three files are created in the order
 * c, b, a, and one path is added whose file never exists. The picker must show only the three
 * existing files, query the store sorted by date added, keep to the pick limit and return the
 * picks. Because views are found by index, any change in the layout nesting breaks the helpers at
 * the bottom.
 */
package com.dalmemex.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmemex.imagepicker.model.LocalMedia;

import org.dalmemex.mediapicker.MediaPickerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import testsupport.ShopAppTestRunner;

/**
 * The image picker lists what the media store holds and hands the picked images back; the preview
 * lets a picked image be dropped again.
 */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class ImagePickerActivityTest {
    /**
     * Absolute paths of the created files in creation order; expected results are written as
     * indexes into this list.
     */
    private final List<String> stored = new ArrayList<>();

    /** Stand-in for the device's media store: one row per image file, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider from its class; setUp
         * fills rows before registering it, and each test reads the rows from here.
         */
        static List<String> rows = new ArrayList<>();
        /**
         * Records the sort order of the latest query, so a test can check that the picker asked
         * for newest-first ordering by DATE_ADDED.
         */
        static String lastSortOrder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection, selection and the sort order are not applied; every row comes back in
            // one DATA column in list order, so the order shown depends only on rows.
            lastSortOrder = sortOrder;
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String row : rows) {
                cursor.addRow(new Object[]{row});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // nanoTime gives each run its own directory, so files left by earlier runs are never
        // served.
        File dir = new File(System.getProperty("java.io.tmpdir"), "picker" + System.nanoTime());
        dir.mkdirs();
        for (String name : new String[]{"c.jpg", "b.jpg", "a.jpg"}) {
            File file = new File(dir, name);
            file.createNewFile();
            stored.add(file.getAbsolutePath());
        }
        MediaStoreProvider.rows = new ArrayList<>(stored);
        // A row whose file is gone is not offered.
        MediaStoreProvider.rows.add(new File(dir, "deleted.jpg").getAbsolutePath());
        // Registering under MediaStore.AUTHORITY sends the picker's media-store queries to this
        // provider instead of a device store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void listsMediaStoreImagesAndReturnsThePicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("maxNum", 2);
        intent.setClassName("com.briraria.buy", ImagePickerActivity.class.getName());
        ActivityController<ImagePickerActivity> controller =
                Robolectric.buildActivity(ImagePickerActivity.class, intent).setup();
        ImagePickerActivity activity = controller.get();
        RecyclerView list = findList(activity);
        // The list is measured and laid out at 1080x1920 so that view holders exist for the
        // positions cell reads.
        layout(list);

        // Four rows were served but only three are counted, because the deleted.jpg row has no
        // file behind it.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(MediaStoreProvider.lastSortOrder.contains(MediaStore.Images.Media.DATE_ADDED));
        cell(list, 0).performClick();
        cell(list, 2).performClick();
        // A third pick is over maxNum and stays unchecked.
        cell(list, 1).performClick();
        // Child 1 of a cell is its checkbox. With positions 0 and 2 already picked and a limit of
        // 2, the click at position 1 leaves it unchecked.
        assertFalse(((CheckBox) ((ViewGroup) cell(list, 1)).getChildAt(1)).isChecked());

        doneButton(activity).performClick();

        assertTrue(activity.isFinishing());
        // Done returns 200 and the picks under imagePathList; positions 0 and 2 are stored entries
        // 0 and 2, and nothing from position 1 is included.
        assertEquals(200, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<LocalMedia> picked = (List<LocalMedia>) shadowOf(activity).getResultIntent().getSerializableExtra("imagePathList");
        assertEquals(2, picked.size());
        assertEquals(stored.get(0), picked.get(0).getPath());
        assertEquals(stored.get(2), picked.get(1).getPath());
    }

    @Test
    public void mediaPickRouteReturnsPathsWithResultOk() {
        Intent intent = new Intent().putExtra("maxSelectNumber", 1);
        // findList accepts this activity, so MediaPickerActivity is an ImagePickerActivity with
        // the same layout. Its limit extra is maxSelectNumber, and it returns plain path strings
        // under mediaList with RESULT_OK.
        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        RecyclerView list = findList(activity);
        layout(list);

        cell(list, 1).performClick();
        // With a limit of 1, this second click is refused rather than replacing the first pick, so
        // only stored entry 1 comes back.
        cell(list, 2).performClick();
        doneButton(activity).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList(stored.get(1)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("mediaList"));
    }

    @Test
    public void doneWithoutPicksKeepsThePickerOpen() {
        // With no extras and no picks, done does not finish the activity.
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();

        doneButton(activity).performClick();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void previewDropsTheUncheckedImage() {
        ArrayList<LocalMedia> all = new ArrayList<>();
        for (String path : stored) {
            all.add(new LocalMedia(path));
        }
        // The preview gets all three images as both the picked list and the full list, a limit of
        // 3 and a start at index 1, so its counter reads "2/3".
        Intent intent = new Intent()
                .putExtra("select", all)
                .putExtra("all", all)
                .putExtra("maxSelectNum", all.size())
                .putExtra("startPosition", 1);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // The bar is the first child of the content root's first child: child 0 is the counter,
        // child 1 unchecks the image shown, and child 2 confirms and returns the result.
        LinearLayout bar = (LinearLayout) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        assertEquals("2/3", ((TextView) bar.getChildAt(0)).getText().toString());
        bar.getChildAt(1).performClick();
        bar.getChildAt(2).performClick();

        assertEquals(200, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<LocalMedia> kept = (List<LocalMedia>) shadowOf(activity).getResultIntent().getSerializableExtra("select");
        assertEquals(2, kept.size());
        assertEquals(stored.get(0), kept.get(0).getPath());
        // Only the image at index 1 was unchecked, so entries 0 and 2 remain, in their original
        // order.
        assertEquals(stored.get(2), kept.get(1).getPath());
    }

    /**
     * Child 0 of this layout is the top bar, with the done button at index 1, and child 1 is the
     * image list.
     */
    private static LinearLayout root(ImagePickerActivity activity) {
        return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static RecyclerView findList(ImagePickerActivity activity) {
        return (RecyclerView) root(activity).getChildAt(1);
    }

    private static TextView doneButton(ImagePickerActivity activity) {
        return (TextView) ((ViewGroup) root(activity).getChildAt(0)).getChildAt(1);
    }

    private static void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Idling the main looper runs the adapter and layout work posted during layout, so the
        // holders are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for positions that are not laid out, so layout
     * must run on the list first.
     */
    private static android.view.View cell(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
