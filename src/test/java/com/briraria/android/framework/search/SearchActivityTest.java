/*
 * Walks the search screen through one session. At first nine hot words are shown, the history is
 * empty and its clear button is hidden. Tapping a hot word fills the box. Pressing Enter trims the
 * typed word, adds it to the history, empties the box and shows the result fragment with the word
 * as an argument. Tapping a history row refills the box, and clearing removes every row and hides
 * the button again.
 */
package com.briraria.android.framework.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briraria.android.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen: hot words, history, and the typed word handed to the result fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    @Test
    public void typedWordGoesToHistoryAndResultFragment() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFlexBoxLayout hot = (SearchFlexBoxLayout) activity.findViewById(R.id.fbl_search);
        ListView history = (ListView) activity.findViewById(R.id.LvSearchHistroy);
        TextView clearHistory = (TextView) activity.findViewById(R.id.tvSearchClen);
        EditText edit = (EditText) activity.findViewById(R.id.ed_search);

        assertEquals(9, hot.getChildCount());
        assertEquals("Android", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, clearHistory.getVisibility());

        // A hot word fills the box.
        hot.getChildAt(2).performClick();
        assertEquals("PHP", edit.getText().toString());

        // Robolectric reports the activity's focus only as set through its shadow.
        assertTrue(edit.requestFocus());
        shadowOf(activity).setCurrentFocus(edit);
        // Leading and trailing spaces check that the word stored in the history and passed on is
        // trimmed.
        edit.setText(" 奶瓶 ");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Idling runs the queued fragment transaction that shows the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, history.getAdapter().getCount());
        // getView builds the row as the list would, so its text can be read without a layout pass.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("奶瓶", ((TextView) row.findViewById(R.id.tvSearchResult)).getText().toString());
        assertEquals("", edit.getText().toString());
        assertEquals(View.VISIBLE, clearHistory.getVisibility());

        SearchResultFragment result = (SearchResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.lytSearchResult);
        assertNotNull(result);
        // The trimmed word reaches the fragment through its arguments under KEY_SEARCH.
        assertEquals("奶瓶", result.getArguments().getString(BaseSearchActivity.KEY_SEARCH));

        // A history row puts its word back into the box; clearing empties the history.
        history.performItemClick(row, 0, 0);
        assertEquals("奶瓶", edit.getText().toString());
        clearHistory.performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, clearHistory.getVisibility());
    }
}
