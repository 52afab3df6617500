/*
 * Gives a BaseFragment a load flow. startLoading checks the network, switches the page state and
 * only then calls onStartLoading, while the list-related ILoadable methods are left as no-ops. The
 * empty no-network view gets a retry button that runs the same startLoading path.
 */
package com.briraria.android.baseuicomponent.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.ILoadable;
import com.briraria.android.baseuicomponent.LoadState;
import com.briraria.android.baseuicomponent.NetUtils;
import com.briraria.android.baseuicomponent.R;
import com.briraria.android.baseuicomponent.view.BottomLoadStateView;

/**
 * 带有loading状态的fragment
 *
 */

public abstract class LoadableFragment extends BaseFragment implements ILoadable {

    @Override
    public void startLoading() {
        // When NetUtils reports -1, the page shows EMPTY_INVALID_NEWWORK and onStartLoading is
        // skipped. Any other status shows EMPTY_REFRESHING first and then starts loading.
        if (NetUtils.getNetworkStatus(getActivity()) == -1) {
            setState(CompState.EMPTY_INVALID_NEWWORK);
        } else {
            setState(CompState.EMPTY_REFRESHING);
            onStartLoading();
        }
    }

    @Override
    public void setAutoLoading(boolean isAutoLoading) {

    }

    @Override
    public void setTriggerLoadItemCount(int count) {

    }

    @Override
    public BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater) {
        // Always null, so no bottom load-more view is offered.
        return null;
    }

    @Override
    public void changeLoadState(LoadState loadState) {

    }

    @Override
    public View createEmptyInvalidNetView(LayoutInflater inflater) {
        // Takes the view from BaseFragment rather than the inflater. A layout without
        // R.id.btnRefresh simply gets no retry wiring.
        View view = super.getEmptyInvalidNetView();
        Button btnRefresh = ((Button) view.findViewById(R.id.btnRefresh));
        if(btnRefresh != null){
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();
                }
            });
        }
        return view;
    }
}
