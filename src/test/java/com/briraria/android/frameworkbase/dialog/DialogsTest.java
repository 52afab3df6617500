/*
 * Drives each dialog fragment and the bottom tab fragment inside a bare AppCompatActivity. A
 * dialog is shown through the activity's support fragment manager, and the main looper is drained
 * so the show transaction runs and getView() is non-null. Its buttons or rows are then clicked and
 * the callbacks checked. Listeners record into the shared choices list or into small local arrays,
 * so each assertion sees what was tapped and in what order. Later tests cover the number control,
 * tab switching, tab pages across a replace and back-stack pop, and share dialogs that survive an
 * activity recreation.
 */
package com.briraria.android.frameworkbase.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briraria.android.framework.commonui.RadioButtonBottomTabFragment;
import com.briraria.android.framework.commonui.SystemDialogActivity;
import com.briraria.android.framework.share.SharePlatformsFragment;
import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.customviews.NumberControlView;
import com.briraria.android.frameworkbase.customviews.SlideControlableViewPager;
import com.briraria.buy.childstudy.CourseShareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialogs and the bottom tab fragment hand the user's choice back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * Rebuilt by setUp before each test; fm is that activity's support fragment manager.
     */
    private AppCompatActivity host;
    private FragmentManager fm;
    /**
     * JUnit makes a new test instance per method, so this list starts empty in every test.
     */
    private final List<String> choices = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fm = host.getSupportFragmentManager();
    }

    /**
     * Runs the tasks queued on the main looper, such as the transaction show() commits or a
     * dismissal; without it getView() can still be null and isAdded() still true.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a listener that appends the given label, letting a test check which button fired and
     * in what order.
     */
    private View.OnClickListener choose(final String choice) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choices.add(choice);
            }
        };
    }

    @Test
    public void dialogsReturnTheChoice() {
        // Alert: title, message and both buttons; the tapped button reaches the caller.
        AlertDialogFragment alert = new AlertDialogFragment().setTitle("提示").setMessage("确定删除该地址吗？")
                .setNegativeButton("取消", choose("取消")).setPositiveButton("删除", choose("删除"));
        alert.show(fm);
        idle();
        View view = alert.getView();
        assertEquals("确定删除该地址吗？", ((TextView) view.findViewById(R.id.dialogTvMessage)).getText().toString());
        assertTrue(view.findViewById(R.id.dialogButtonDivider).isShown());
        view.findViewById(R.id.dialogBtnPositive).performClick();
        // A one-element list also proves the negative listener did not fire.
        assertEquals(Arrays.asList("删除"), choices);

        // Edit: the typed text is saved and the dialog closes.
        final CharSequence[] saved = new CharSequence[1];
        EditDialogFragment edit = new EditDialogFragment().setDefaultContent("小明")
                .setOnCententSavedListener(new EditDialogFragment.OnContentSavedListener() {
                    @Override
                    public void OnContentSaved(CharSequence text) {
                        saved[0] = text;
                    }
                });
        edit.setTitle("修改昵称");
        edit.show(fm);
        idle();
        EditText content = (EditText) edit.getView().findViewById(R.id.dialogEtContent);
        assertEquals("小明", content.getText().toString());
        content.setText("小红");
        edit.getView().findViewById(R.id.dialogBtnPositive).performClick();
        // Saving dismisses the dialog through another transaction, so the looper is drained again
        // before isAdded is checked.
        idle();
        assertEquals("小红", saved[0].toString());
        assertFalse(edit.isAdded());

        // iOS-style alert: the action button.
        IOSAlertDialogFragment ios = new IOSAlertDialogFragment().setTitle("确定退出登录？").setActionButton("退出", choose("退出"));
        ios.show(fm);
        idle();
        assertEquals("确定退出登录？", ((TextView) ios.getView().findViewById(R.id.tvTitle)).getText().toString());
        ios.getView().findViewById(R.id.btnAction).performClick();
        // Earlier taps remain in the list, so only the last entry is compared.
        assertEquals("退出", choices.get(choices.size() - 1));

        // iOS-style list: the tapped row; cancel just closes.
        final int[] row = {-1};
        IOSAlertListFragment list = new IOSAlertListFragment().setActionList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                row[0] = position;
            }
        }, "拍照", "从相册选择");
        list.show(fm);
        idle();
        ListView listView = (ListView) list.getView().findViewById(R.id.listview);
        assertEquals(2, listView.getAdapter().getCount());
        // Clicks position 1 with id 1, passing the second row's view, so the listener records 1.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        assertEquals(1, row[0]);
        list.getView().findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(list.isAdded());
    }

    @Test
    public void iosAlertSetUpFromStringResourcesBeforeShowing() {
        // The setters also accept string resource ids; they are set before show() and checked
        // against the resolved strings.
        IOSAlertDialogFragment ios = new IOSAlertDialogFragment().setTitle(R.string.logout).setActionButton(R.string.logout);
        ios.setCancelButton(R.string.let_me_think);
        ios.show(fm);
        idle();
        assertEquals("退出登录", ((TextView) ios.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("退出登录", ((TextView) ios.getView().findViewById(R.id.btnAction)).getText().toString());
        assertEquals("我再想想", ((TextView) ios.getView().findViewById(R.id.btnCancel)).getText().toString());
    }

    @Test
    public void systemDialogActivityClosesWithItsDialog() {
        AppCompatActivity caller = host;
        // start records its intent on the caller's shadow; the activity built from that intent
        // shows an AlertDialogFragment as its first fragment.
        SystemDialogActivity.start(caller, "提示", "网络已断开");
        SystemDialogActivity activity = Robolectric.buildActivity(SystemDialogActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        AlertDialogFragment fragment = (AlertDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("网络已断开", ((TextView) fragment.getView().findViewById(R.id.dialogTvMessage)).getText().toString());
        fragment.getView().findViewById(R.id.dialogBtnPositive).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void numberControlCountsAClearedFieldAsItsMinimum() {
        NumberControlView number = new NumberControlView(host);
        number.setOnNumberChangedListener(new NumberControlView.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(int oldNumber, int newNumber) {
                choices.add(oldNumber + "->" + newNumber);
            }
        });
        ((EditText) number.findViewById(R.id.customViewsEtNumber)).setText("");
        // With the field emptied, plus counts from 1: the listener receives (1, 2), recorded as
        // "1->2".
        number.findViewById(R.id.customViewsBtnPlus).performClick();
        assertEquals(Arrays.asList("1->2"), choices);
    }

    /** Three tabs of plain fragments. */
    public static class Tabs extends RadioButtonBottomTabFragment {
        /**
         * Supplies three pages, each a new plain Fragment with a label and icon; the test reads
         * back one radio button per entry.
         */
        @Override
        public List<PageInfo> createPages() {
            List<PageInfo> pages = new ArrayList<>();
            pages.add(new PageInfo(new Fragment(), "首页", R.drawable.ic_launcher));
            pages.add(new PageInfo(new Fragment(), "分类", R.drawable.ic_launcher));
            pages.add(new PageInfo(new Fragment(), "我的", R.drawable.ic_launcher));
            return pages;
        }
    }

    @Test
    public void bottomTabFragmentReturnsTheCheckedTab() {
        Tabs tabs = new Tabs();
        // commitNow runs the transaction at once, so getView() is ready without draining the
        // looper.
        fm.beginTransaction().add(android.R.id.content, tabs).commitNow();
        RadioGroup group = (RadioGroup) tabs.getView().findViewById(com.briraria.android.framework.R.id.rg_bottom);
        SlideControlableViewPager pager = (SlideControlableViewPager) tabs.getView().findViewById(com.briraria.android.framework.R.id.vp_home);
        assertEquals(3, group.getChildCount());
        assertEquals("分类", ((TextView) group.getChildAt(1)).getText().toString());
        assertEquals(0, tabs.getCurrentPage());

        // Clicking the third radio button moves both the fragment's current page and the pager to
        // index 2.
        group.getChildAt(2).performClick();
        idle();
        assertEquals(2, tabs.getCurrentPage());
        assertEquals(2, pager.getCurrentItem());

        // The reverse direction: setting the page checks the matching radio button.
        tabs.setCurrentPage(1);
        assertEquals(group.getChildAt(1).getId(), group.getCheckedRadioButtonId());
    }

    @Test
    public void bottomTabPagesRestWhileTheirTabHostIsReplaced() {
        Tabs tabs = new Tabs();
        fm.beginTransaction().add(android.R.id.content, tabs).commitNow();
        idle();
        ViewPager pager = (ViewPager) tabs.getView().findViewById(com.briraria.android.framework.R.id.vp_home);
        // Takes the page fragment from the adapter, relying on getItem(0) giving back the fragment
        // the pager shows.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(page.isResumed());
        // Replacing the tab host and adding the change to the back stack stops the host, and its
        // page must leave the resumed state; popping brings both back.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        idle();
        assertFalse(page.isResumed());
        fm.popBackStackImmediate();
        idle();
        assertTrue(page.isResumed());
    }

    /** The share dialog of the given class that the activity shows, or null. */
    private static View shownShare(AppCompatActivity activity, Class<?> type) {
        // Scans the fragments the manager holds after recreation, so it finds the restored
        // instances rather than the ones created before.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void shareDialogsStillShareAfterARecreation() {
        // The controller is kept so recreate() can be called; get() then returns the new activity
        // instance.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SharePlatformsFragment.showShareFragment(controller.get(), "课程", "一起学", "http://img.example/1.jpg", "http://app.example/1");
        CourseShareFragment.showShareFragment(controller.get(), "绘画课", "绘画课", "http://img.example/2.jpg", "", "42", CourseShareFragment.TYPE_COURSE);
        idle();
        // Recreation destroys the activity and restores both dialogs from saved state; the checks
        // below use the restored fragments.
        controller.recreate();
        idle();
        shownShare(controller.get(), SharePlatformsFragment.class).findViewById(com.briraria.android.framework.R.id.common_share_wechat).performClick();
        idle();
        // The restored share dialog still handles a tap on a share target, answering with the
        // failure toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The course dialog is still shown, with its community entry visible.
        assertTrue(shownShare(controller.get(), CourseShareFragment.class).findViewById(com.briraria.buy.R.id.tvCommunity).isShown());
    }
}
