/*
 * A prompt panel for the search screen. The activity forwards each text change and each new search
 * key to it. Empty text or a new key hides the panel. A tap on the button sends a fixed prompt as
 * the search key to the host activity, if the host implements OnSearchKeyChangedListener.
 */
package com.briraria.buy.community.threadsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.briraria.buy.R;
import com.briraria.buy.old.common.OnSearchKeyChangedListener;

public class PromptFragment extends Fragment implements OnSearchKeyChangedListener {
    Button btnChose;

    /**
     * Both parameters are ignored; the fragment gets an empty argument bundle.
     */
    public static PromptFragment newInstance(String param1, String param2) {
        PromptFragment fragment = new PromptFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_prompt, container, false);

        btnChose = (Button) view.findViewById(R.id.btnChose);

        btnChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPromptSelected("prompt test");
            }
        });
        return view;
    }

    /**
     * It is set when the text goes empty or non-empty and when a key is chosen; in this class it
     * is read only by the log call.
     */
    boolean shouldShowData = false;

    public void onTextChanged(CharSequence text) {
        Log.e("pww", "onTextChanged " + shouldShowData);
        if (TextUtils.isEmpty(text)) {
            shouldShowData = false;
            // commitNow hides the panel at once rather than on a later pass, and allowing state
            // loss avoids an exception after the activity has saved its state.
            getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitNowAllowingStateLoss();
        } else {
            shouldShowData = true;
        }
    }

    void onPromptSelected(String prompt) {
        // If the host does not implement the listener, a selection does nothing.
        if (getActivity() instanceof OnSearchKeyChangedListener) {
            OnSearchKeyChangedListener onSearchKeyChanged = (OnSearchKeyChangedListener) getActivity();
            onSearchKeyChanged.onSearchKeyChanged(prompt);
        }
    }

    @Override
    public void onSearchKeyChanged(String newSearchKey) {
        shouldShowData = false;
        // The hide transaction is committed only while the panel is visible, so repeated keys
        // don't queue extra transactions.
        if (isVisible()) {
            getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }
}
