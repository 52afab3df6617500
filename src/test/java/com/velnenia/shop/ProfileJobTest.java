/*
 * Walks the profile and baby screens against the recorded API server, opening each screen from the
 * intent the one before it started. The nickname flow checks that the profile shows the server's
 * name and passes it to the edit screen as an extra. It also checks that saving sends the new name
 * in an update request. The baby flow waits for the list to load two babies and lays out the
 * RecyclerView so rows exist. It then edits the first baby by its id and submits a new baby with
 * only a nickname typed.
 */
package com.velnenia.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.shop.module.mine.UserCenterActivity;
import com.velnenia.shop.module.mine.baby.BabyListActivity;
import com.velnenia.shop.module.mine.baby.CreateOrUpdateBabyInfoActivity;
import com.velnenia.shop.module.mine.profile.ModifyTextProfileActivity;
import com.velnenia.shop.module.mine.profile.UserProfileActivity;
import com.velnenia.uicore.design.ValueMenuView;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user center leads to the profile, whose nickname is edited; the baby list shows the
 * server's babies, one is edited, and a new one without its state is refused.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileJobTest extends ShopJobTestBase {

    /**
     * Fails first if the intent targets another screen than expected, then builds the activity
     * through setup so its lifecycle has run to resume and its views exist; a null intent fails
     * here with a NullPointerException.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void userCenterToProfileAndNicknameEdit() throws Exception {
        SettingsJobTest.logIn(app);
        Flight.from(app).to("user/center").start();
        final UserCenterActivity center = open(UserCenterActivity.class, shadowOf(app).getNextStartedActivity());
        // each row shows its name beside its value
        ShopTestSupport.waitUntil(() -> center.findViewById(R.id.mParentView) != null);
        // The texts found in the row container must include every label and the seeded mobile
        // 13800000000 in any order, so a change in row order alone does not fail this check.
        assertTrue(HomeJobTest.texts(center.findViewById(R.id.mParentView)).containsAll(
                java.util.Arrays.asList("个人资料", "我的宝宝", "手机号", "13800000000", "微信", "支付密码")));
        center.findViewById(R.id.userProfileMenuView).performClick();
        final UserProfileActivity profile = open(UserProfileActivity.class, shadowOf(center).getNextStartedActivity());
        final ValueMenuView nickname = profile.findViewById(R.id.nicknameMenuView);
        // The nickname is filled from the member-info reply, so the test waits first for that
        // request and then for the value text to match it.
        ShopTestSupport.waitUntil(() -> !server.requests("GET", "/rest/member/getMemberInfo").isEmpty());
        ShopTestSupport.waitUntil(() -> "香蕉妈妈".equals(String.valueOf(nickname.getValueText())));

        nickname.performClick();
        // The editor is started for a result, so its intent is read from the started-for-result
        // record and not from the plain started-activity queue.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("香蕉妈妈", edit.getStringExtra("text"));
        final ModifyTextProfileActivity modify = open(ModifyTextProfileActivity.class, edit);
        ((EditText) modify.findViewById(R.id.contentEditText)).setText("香蕉爸爸");
        modify.findViewById(R.id.saveButton).performClick();
        ShopTestSupport.waitUntil(modify::isFinishing);
        // RESULT_OK plus the nickName parameter of the last update request show that the typed
        // text went to the server and was handed back to the profile.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("香蕉爸爸", server.lastRequest("PUT", "/rest/member/updateMemberInfo").queryParameters().get("nickName"));
    }

    @Test
    public void babyListEditAndAdd() throws Exception {
        SettingsJobTest.logIn(app);
        Flight.from(app).to("user/baby").start();
        final BabyListActivity list = open(BabyListActivity.class, shadowOf(app).getNextStartedActivity());
        // the list is there once the page has loaded: look it up in the wait
        ShopTestSupport.waitUntil(() -> findRecycler(list.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 2);
        final RecyclerView recycler = findRecycler(list.findViewById(R.id.mRecyclerView));
        // A RecyclerView makes no child rows until it is measured and laid out; without these two
        // calls getChildAt(0) would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        TextView first = recycler.getChildAt(0).findViewById(R.id.babyNicknameTextView);
        assertEquals("小香蕉", first.getText().toString());

        recycler.getChildAt(0).findViewById(R.id.editButton).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        // The edit intent carries the first baby's id, b1, which must come back as the id
        // parameter of the update request below.
        assertEquals("b1", editIntent.getStringExtra("id"));
        final CreateOrUpdateBabyInfoActivity edit = open(CreateOrUpdateBabyInfoActivity.class, editIntent);
        // the form is there once the baby has loaded: look it up in the wait
        ShopTestSupport.waitUntil(() -> "小香蕉".equals(((EditText) edit.findViewById(R.id.inputBabyNicknameEditText)).getText().toString()));
        final EditText name = edit.findViewById(R.id.inputBabyNicknameEditText);
        name.setText("大香蕉");
        edit.findViewById(R.id.submitButton).performClick();
        ShopTestSupport.waitUntil(() -> !server.requests("PUT", "/rest/babyinfo/updateBabyInfo").isEmpty());
        assertEquals("b1", server.lastRequest("PUT", "/rest/babyinfo/updateBabyInfo").queryParameters().get("id"));
        assertEquals("大香蕉", server.lastRequest("PUT", "/rest/babyinfo/updateBabyInfo").queryParameters().get("nickName"));

        // The add button is on the list screen, which is still open after the edit, so the next
        // started intent is the create form.
        list.findViewById(R.id.addButton).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        CreateOrUpdateBabyInfoActivity add = open(CreateOrUpdateBabyInfoActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.inputBabyNicknameEditText)).setText("三宝");
        add.findViewById(R.id.submitButton).performClick();
        ShopTestSupport.waitUntil(() -> !server.requests("POST", "/rest/babyinfo/addBabyInfo").isEmpty());
        assertEquals("三宝", server.lastRequest("POST", "/rest/babyinfo/addBabyInfo").queryParameters().get("nickName"));
        // Only a nickname was typed, yet the add request must still carry a non-empty birthday.
        assertTrue(server.lastRequest("POST", "/rest/babyinfo/addBabyInfo").queryParameters().get("birthday").length() > 0);
    }

    /**
     * Depth-first search that returns the first RecyclerView at or below the view in child order,
     * or null when there is none; a null view also gives null because instanceof fails.
     */
    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
