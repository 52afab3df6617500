/*
 * Lists past search keywords and sends a tapped one back to the host activity through
 * OnSearchKeyChangedListener. The list is static, so every instance shares it for as long as the
 * process lives.
 */
package com.briraria.buy.community.threadsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briraria.buy.R;
import com.briraria.buy.old.common.OnSearchKeyChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history, newest first, kept in memory for the run; a tapped entry is searched again.
 */
public class HistoryFragment extends Fragment {
    private static final List<String> HISTORY = new ArrayList<>();

    /**
     * A repeated keyword moves to the front instead of being added twice: with [b, a], adding a
     * gives [a, b]. Null and empty keys are ignored.
     */
    static void addKeyword(String key) {
        if (!TextUtils.isEmpty(key)) {
            HISTORY.remove(key);
            HISTORY.add(0, key);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_history, container, false);
        ListView lvHistory = (ListView) view.findViewById(R.id.lvHistory);
        // The adapter gets a copy, so keywords added later show only when the view is created
        // again.
        lvHistory.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(HISTORY)));
        lvHistory.setOnItemClickListener((parent, v, position, id) -> {
            if (getActivity() instanceof OnSearchKeyChangedListener) {
                ((OnSearchKeyChangedListener) getActivity()).onSearchKeyChanged((String) parent.getItemAtPosition(position));
            }
        });
        return view;
    }
}
