package com.briraria.android.framework.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.R;

/**
 * Fragment that inflates the search layout once and hands back the same view on later calls.
 */
public class SearchResultFragment extends BaseFragment {
  private View layout;
  private LayoutInflater inflater;
  @Override
  public View createDataView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Reusing layout keeps the view and its state, but a view still attached to an old parent
    // cannot be added to a new one.
    if (layout == null) {
      initUI(inflater, container);
    }
    return layout;
  }
  
  private void initUI(LayoutInflater inflater,ViewGroup container){
    this.inflater = inflater;
    layout = inflater.inflate(R.layout.activity_search, container, false);
  }
  
}
