/*
 * Shows a list of action strings in a dialog body built on IOSAlertBaseFragment and passes item
 * clicks to one listener. The setters append to mActionList and replace the listener.
 * createDialogContentView binds the list through an ArrayAdapter and throws when there are no
 * actions.
 */
package com.briraria.android.frameworkbase.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.dialog.base.IOSAlertBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class IOSAlertListFragment extends IOSAlertBaseFragment {
    protected ListView mListView;
    protected AdapterView.OnItemClickListener mActionClickedListener;
    protected List<String> mActionList = new ArrayList<>();

    @Override
    public View createDialogContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_ios_alert_list, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        // A non-empty action list is a precondition: with no actions, building the view throws a
        // RuntimeException.
        if (mActionList != null && mActionList.size() > 0) {
            mListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_fragment_ios_alert_list, mActionList));
            mListView.setOnItemClickListener(mActionClickedListener);
        } else {
            throw new RuntimeException("操作列表不可以为空");
        }
        return view;
    }

    public IOSAlertListFragment setActionList(AdapterView.OnItemClickListener listener, String... actionArr) {
        // Each call replaces the listener but appends the actions, so two calls with two items
        // each give four rows.
        mActionClickedListener = listener;
        // A null or empty array adds nothing; the call then only sets the listener.
        if (actionArr != null && actionArr.length > 0) {
            for (String action : actionArr) {
                mActionList.add(action);
            }
        }
        return this;
    }

    public IOSAlertListFragment setActionList(AdapterView.OnItemClickListener listener, List<String> actionList) {
        mActionClickedListener = listener;
        // Same rule as the array overload: a null or empty list adds nothing and only the listener
        // changes.
        if (actionList != null && actionList.size() > 0) {
            for (String action : actionList) {
                mActionList.add(action);
            }
        }
        return this;
    }
}
