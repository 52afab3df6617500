/*
 * Stores up to ten search keywords as one comma-joined string in the "searchHistory" preferences
 * file, oldest first. addKeyword reads the current list through getKeywords, skips blanks and
 * repeats, and rewrites the whole string.
 */
package com.velnenia.repository.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnenia.core.StringUtils;
import com.velnenia.repository.local2.SearchHistoryStore;

class LocalSearchHistoryRepository implements SearchHistoryStore {

    private SharedPreferences preferences;
    private Context context;

    LocalSearchHistoryRepository(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("searchHistory", Context.MODE_PRIVATE);
    }

    @Override
    public String[] getKeywords() {
        String historyText = preferences.getString("goodsSearchHistory", "");
        // An empty stored string means no history and yields a zero-length array.
        if (StringUtils.isEmpty(historyText)) {
            return new String[0];
        } else {
           // Commas are the separator, which is why addKeyword replaces commas in new terms.
           return com.velnenia.core.format.StringArrayUtils.splitToArray(historyText);
        }
    }

    @Override
    public void addKeyword(String name) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        // Example: "red,shoes" is stored as "red shoes" and compared in that form.
        if (name.contains(",")) {
            name = name.replace(",", " ");
        }
        String[] historys = getKeywords();
        // With no history the term is stored alone, without a separator.
        if (historys.length == 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("goodsSearchHistory", name);
            editor.apply();
        } else {
            for (String history : historys) {
                // A repeat leaves the list unchanged; it is not moved to the newest position.
                if (TextUtils.equals(name, history)) {
                    return;
                }
            }
            // At ten entries the oldest, index 0, is dropped, so a..j plus k becomes b..j,k and
            // the count stays at ten.
            if (historys.length == 10) {
                SharedPreferences.Editor editor = preferences.edit();
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < 10; i++) {
                    sb.append(historys[i]).append(",");
                }
                sb.append(name);
                editor.putString("goodsSearchHistory", sb.toString());
                editor.apply();
            } else {
                // Below ten, the new term is appended after all existing ones.
                SharedPreferences.Editor editor = preferences.edit();
                StringBuilder sb = new StringBuilder();
                for (String s : historys) {
                    sb.append(s).append(",");
                }
                sb.append(name);
                editor.putString("goodsSearchHistory", sb.toString());
                editor.apply();
            }
        }
    }

    /**
     * Stores an empty string, which getKeywords reads as an empty list.
     */
    public void removeAllHistory() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("goodsSearchHistory", "");
        editor.apply();
    }

    /**
     * Same effect as removeAllHistory, exposed through the SearchHistoryStore interface.
     */
    @Override
    public void clearKeywords() {
        removeAllHistory();
    }
}
