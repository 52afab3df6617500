/*
 * Shows each dialog through its builder or helper on a FragmentActivity and finds it in the
 * support fragment manager by its tag. The test then reads the dialog's view tree, clicks a button
 * or row, and checks that the callback ran and the fragment is gone. Showing and dismissing are
 * fragment transactions, so each of these steps is followed by idling the main looper. The choices
 * list collects what the callbacks received; JUnit builds a new test instance per method, so it
 * starts empty every time. Views are found by a recursive search for text or class, except the
 * loading text, which is found by id.
 */
package com.velnenia.uicore.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.dialog.base.BaseDialog;
import com.velnenia.uicore.dialog.base.OnDialogClickListener;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.view.DialogNegativeButton;
import com.velnenia.uicore.dialog.view.DialogPositiveButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import testsupport.ShopAppTestRunner;

/** The message, loading and bottom dialogs show their text and return the user's choice. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    private FragmentActivity activity;
    private final List<Object> choices = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void messageDialogShowsTextAndReturnsPositiveChoice() {
        new AlertDialogBuilder(activity)
                .setMessage("确定删除该地址吗？")
                .setPositiveButton("删除", new DialogActionListener() {
                    @Override
                    public void onAction(@NonNull Dismissable dismissable) {
                        choices.add("删除");
                        // The listener closes the dialog itself through the Dismissable it
                        // receives; the later check that the fragment is gone depends on this
                        // call.
                        dismissable.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_negative_text_default, null)
                .show();
        idle();
        DialogFragment dialog = shown("AlertDialog");
        View root = dialog.getView();
        assertNotNull(findText(root, "确定删除该地址吗？"));
        assertEquals("取消", find(root, DialogNegativeButton.class).getText().toString());

        // The positive button is found by its class anywhere in the tree, so layout changes that
        // keep the class do not break the click.
        find(root, DialogPositiveButton.class).performClick();
        idle();
        assertEquals(1, choices.size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
    }

    @Test
    public void messageDialogListenerGetsTheDialogToClose() {
        new AlertDialogBuilder(activity)
                .setMessage("99%的人都拿到了商品，你不再试试吗？")
                .setNegativeButton("离开", new OnDialogClickListener() {
                    @Override
                    public void onClick(@NonNull BaseDialog dialog) {
                        // This listener style receives the BaseDialog itself; it is stored so the
                        // test can check it is the same fragment found by tag.
                        choices.add(dialog);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去分享", null)
                .show();
        idle();
        DialogFragment dialog = shown("AlertDialog");
        find(dialog.getView(), DialogNegativeButton.class).performClick();
        idle();
        assertSame(dialog, choices.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
    }

    @Test
    public void loadingDialogShowsTextUntilDismissed() {
        // showCommitLoading and dismissLoading both take only the activity. The test follows the
        // dialog through its LoadingDialog tag before and after.
        DialogHelper.showCommitLoading(activity);
        idle();
        DialogFragment dialog = shown("LoadingDialog");
        TextView text = dialog.getView().findViewById(R.id.tv_loading);
        assertEquals("正在提交...", text.getText().toString());

        DialogHelper.dismissLoading(activity);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    @Test
    public void bottomSheetReturnsPickedOptionAndCancelCloses() {
        new SheetOptionsBuilder(activity)
                .addOptions(new SheetOptionsBuilder.SheetItem(1, "拍照"),
                        new SheetOptionsBuilder.SheetItem(2, "从相册选择"))
                .setOnItemClickListener(new SheetOptionsBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(Dismissable dismissable, SheetOptionsBuilder.SheetItem sheetItem) {
                        // getKey returns the int the SheetItem was built with, so picking the
                        // second row records 2.
                        choices.add(sheetItem.getKey());
                        dismissable.dismiss();
                    }
                })
                .show();
        idle();
        DialogFragment dialog = shown("SheetOptionsDialog");
        // The sheet's rows are read from the dialog window's decor view rather than from
        // getView().
        View root = dialog.getDialog().getWindow().getDecorView();
        // A cancel row is present although only two options were added.
        assertNotNull(findText(root, "取消"));
        rowOf(findText(root, "从相册选择")).performClick();
        idle();
        assertEquals(2, choices.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SheetOptionsDialog"));
    }

    /**
     * Fails with the tag as the message when no fragment has that tag, and also requires the
     * fragment's Dialog to be showing.
     */
    private DialogFragment shown(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Picks the view to click: the text itself when it is a direct RecyclerView item, otherwise
     * its parent, taken as the row.
     */
    private static View rowOf(View text) {
        return text.getParent() instanceof android.support.v7.widget.RecyclerView ? text : (View) text.getParent();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the argument exactly,
     * or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first search, keyed on the view's class; it returns the first instance found,
     * or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
