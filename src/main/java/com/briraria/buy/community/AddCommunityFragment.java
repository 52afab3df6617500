/*
 * Fragment form of the join-community screen: it inflates the same layout as AddCommunityActivity,
 * nests a CommunityListFragment through the child fragment manager, and forwards sort-direction
 * toggles from the two labels to it. The search field is made inert, so a tap on its container
 * opens SearchActivity instead of taking input.
 */
package com.briraria.buy.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.frameworkbase.customviews.DResizableTextView;
import com.briraria.buy.R;
import com.briraria.buy.community.communitysearch.SearchActivity;

public class AddCommunityFragment extends BaseFragment {

    boolean sortHostUp = true;
    boolean sortNearUp = true;

    CommunityListFragment communityListFragment;

    @Bind(R.id.tvHostest)
    DResizableTextView tvHostest;
    @Bind(R.id.tvNearest)
    DResizableTextView tvNearest;

    /**
     * Flips the hot-sort flag, e.g. true becomes false and shows the down icon, then sends both
     * current flags; the near flag is left as it was.
     */
    @OnClick(R.id.tvHostest)
    public void onTvHotestCicked() {
        if (sortHostUp) {
            sortHostUp = false;
            tvHostest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_down, -1);
        } else {
            sortHostUp = true;
            tvHostest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_up, -1);
        }
        onSortChanged(sortHostUp, sortNearUp);
    }

    @OnClick(R.id.lytSearchBarContainer)
    public void onLytSearchBarContainerClicked(){
        SearchActivity.start(getActivity());
    }

    @OnClick(R.id.tvNearest)
    public void onTvNearestCicked() {
        if (sortNearUp) {
            sortNearUp = false;
            tvNearest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_down, -1);
        } else {
            sortNearUp = true;
            tvNearest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_up, -1);
        }
        onSortChanged(sortHostUp, sortNearUp);
    }

    /**
     * Depends on createDataView having set communityListFragment before any sort label is clicked.
     */
    private void onSortChanged(boolean sortHostUp, boolean sortNearUp) {
        communityListFragment.onSortChanged(sortHostUp, sortNearUp);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_add_community, null);
        // The child fragment manager keeps the nested list across recreation, so a new one is
        // added only when the container holds none.
        communityListFragment = (CommunityListFragment) getChildFragmentManager().findFragmentById(R.id.lytCommunityList);
        if (communityListFragment == null) {
            communityListFragment = new
                    CommunityListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.lytCommunityList, communityListFragment).commit();
        }

        // The search box only acts as a button that opens the search screen
        EditText etSearch = (EditText) rootView.findViewById(R.id.etSearch);
        etSearch.setHint("搜索社区");
        // Disabling focus and clicks keeps the field from opening the keyboard or consuming taps,
        // so the taps can reach the container's click handler.
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        etSearch.setClickable(false);
        return rootView;
    }
}
