/*
 * Types into GridInputView through the input connection a soft keyboard would use, after capping
 * the view at six cells. A TextWatcher records only complete six-digit inputs. The test checks
 * that five digits record nothing, the sixth records once, a seventh is refused and a delete
 * shortens the text.
 */
package com.velnenia.uicore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import testsupport.ShopAppTestRunner;

/** Pay password input: typing fills the cells, and the full input reaches the listener. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class GridInputViewTest {

    @Test
    public void typingFillsCellsAndFullInputReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridInputView inputView = new GridInputView(activity);
        activity.setContentView(inputView);
        // The cap is set before any typing; the seventh commit below is the one it refuses.
        inputView.setMaxInputLength(6);
        final List<String> entered = new ArrayList<>();
        // as the pay password window listens
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 6 counts, so the list records how many times the input
                // became full, not every keystroke.
                if (s.length() == 6) {
                    entered.add(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The connection is the one an IME would receive. commitText with newCursorPosition 1
        // leaves the cursor after each digit, so digits append in order.
        InputConnection keyboard = inputView.onCreateInputConnection(new EditorInfo());
        for (String digit : new String[]{"1", "3", "5", "2", "4"}) {
            keyboard.commitText(digit, 1);
        }
        assertEquals("13524", inputView.getText().toString());
        // Five digits leave one cell empty, so the watcher has recorded nothing yet.
        assertEquals(0, entered.size());

        keyboard.commitText("6", 1);
        assertEquals(1, entered.size());
        assertEquals("135246", entered.get(0));

        // the cells are full: a seventh digit is not taken
        keyboard.commitText("7", 1);
        assertEquals("135246", inputView.getText().toString());
        // The refused digit changes no text, so the watcher does not fire again and the count
        // stays 1.
        assertEquals(1, entered.size());

        // a deleted digit empties its cell
        keyboard.deleteSurroundingText(1, 0);
        assertEquals("13524", inputView.getText().toString());
    }
}
