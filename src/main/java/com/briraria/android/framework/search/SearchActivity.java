/*
 * Search screen with a text box, a row of fixed hot-tag chips and an in-memory history list.
 * Pressing Enter hides the keyboard, appends the trimmed text to the history, clears the box and
 * passes the text to showSearchResult. Tapping a hot tag or a history row copies its text into the
 * box. The clean button empties the history, and the cancel button closes the activity. The
 * history list drives both the list adapter and the visibility of the clean button.
 */
package com.briraria.android.framework.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briraria.android.framework.R;
import com.briraria.android.framework.search.adapter.HotSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseSearchActivity {
  private EditText mEdSearch;
  private TextView mTvCannel;
  private SearchFlexBoxLayout mFblHotSearch;
  private SearchListView mSearchListview;
  /**
   * Entries are appended in entry order, and duplicates and empty strings are kept as they are.
   * ListAdapter reads this list directly.
   */
  private List<String> mDataHistory = new ArrayList<String>();
  private TextView mTvClean;
  private ImageView mImgCleanEdit;
  private ListAdapter mListAdapter;
  /**
   * HotTagListener looks labels up here by adapter position, so it must stay the array passed to
   * HotTagAdapter.
   */
  private String[] mVals = {"Android", "IOS", "PHP", "C#", "运营", "编辑", "画手", "JAVA", "实习前端开发"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public List<String> getHotSearchInfoes() {
    return null;
  }

  @Override
  public List<String> getHistorySearchInfoes() {
    return null;
  }

  @Override
  public View createDataView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // initView must run first because the adapter and listener setup read the fields it assigns.
    View view = inflater.inflate(R.layout.activity_search, container, false);
    //初始化各个View
    initView(view);
    //各个View的适配器
    setViewAdapter(inflater);
    //各个View的点击事件
    setViewClickListener();
    return view;
  }
  
  //热门标签和搜索记录
  private void setViewAdapter(LayoutInflater inflater) {
    mFblHotSearch.setAdapter(new HotTagAdapter(inflater));
    mListAdapter = new ListAdapter();
    mSearchListview.setAdapter(mListAdapter);
    mListAdapter.notifyDataSetChanged();
  }

  private void initView(View view) {
    mSearchListview = (SearchListView) view.findViewById(R.id.LvSearchHistroy);
    mEdSearch = (EditText) view.findViewById(R.id.ed_search);
    mTvClean = (TextView) view.findViewById(R.id.tvSearchClen);
    mImgCleanEdit = (ImageView) view.findViewById(R.id.img_search_claen);
    mFblHotSearch = (SearchFlexBoxLayout) view.findViewById(R.id.fbl_search);
    mTvCannel = (TextView) view.findViewById(R.id.tv_search_cannel);

    // The history starts empty, so the clean button starts hidden; it is shown again after the
    // first Enter.
    if (mDataHistory.size() == 0)
      mTvClean.setVisibility(View.GONE);
    else
      mTvClean.setVisibility(View.VISIBLE);

  }

  private void setViewClickListener() {
    // 输入文本框监听
    mEdSearch.setOnKeyListener(new EditOnKeyListener());
    mSearchListview.setOnItemClickListener(new SearchListOnItemClickListener());
    // 删除EditText中的文本
    mImgCleanEdit.setOnClickListener(new CleanTextOnClickListener());
    //清除搜索历史
    mTvClean.setOnClickListener(new CleanHisOnClickListener());
    //取消 
    mTvCannel.setOnClickListener(new CannelListener());
  }
  
  private class CannelListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      finish();
    }
  }

  private class CleanHisOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      mDataHistory.clear();
      // The list view only redraws from mDataHistory after this notify.
      mListAdapter.notifyDataSetChanged();
      mTvClean.setVisibility(View.GONE);
    }
  }

  private class CleanTextOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      mEdSearch.setText("");
    }
  }

  private class SearchListOnItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Reads the text from the row view because ListAdapter.getItem returns null.
      TextView tvContent = (TextView) view.findViewById(R.id.tvSearchResult);
      String content = tvContent.getText().toString();
      mEdSearch.setText(content);
      Toast.makeText(SearchActivity.this, "历史记录 : " + content, Toast.LENGTH_SHORT).show();
    }
  }

  private class EditOnKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only the key-down half of Enter is handled, so one press adds one entry.
      if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
        InputMethodManager imm =
            (InputMethodManager) SearchActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        // Surrounding spaces are dropped: "  java " is stored as "java".
        String searchText = mEdSearch.getText().toString().trim();
        mDataHistory.add(searchText);
        mListAdapter.notifyDataSetChanged();
        mEdSearch.setText("");
        mTvClean.setVisibility(View.VISIBLE);
        Toast.makeText(SearchActivity.this, "查询内容 :" + searchText, Toast.LENGTH_SHORT).show();
        showSearchResult(searchText);
      }
      // Returning false lets the EditText still process the key itself.
      return false;
    }
  }
  
  //热门标签
  private class HotTagAdapter extends HotSearchAdapter<String> {
    private final LayoutInflater inflater;

    public HotTagAdapter(LayoutInflater inflater) {
      // The tags are the fixed mVals array, not getHotSearchInfoes.
      super(mVals);
      this.inflater = inflater;
    }

    @Override
    public View getView(ViewGroup parent, final int position, String data) {
      TextView tvHotTag =
          (TextView) inflater.inflate(R.layout.item_hot_search, parent, false);
      tvHotTag.setText(data);

      tvHotTag.setOnClickListener(new HotTagListener(position));
      return tvHotTag;
    }

    private class HotTagListener implements View.OnClickListener {
      private final int position;

      public HotTagListener(int position) {
        this.position = position;
      }

      @Override
      public void onClick(View v) {
        // position is the adapter index captured in getView, mapped back to the same array.
        mEdSearch.setText(mVals[position]);
        Toast.makeText(getBaseContext(), "热门标签 :" + mVals[position], Toast.LENGTH_SHORT).show();
      }
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {

  }


  private class ListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return mDataHistory.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is inflated on every call and convertView is not reused.
      View view = getLayoutInflater().inflate(R.layout.item_search_result, null);
      TextView tvResult = (TextView) view.findViewById(R.id.tvSearchResult);
      tvResult.setText(mDataHistory.get(position));

      @SuppressWarnings("deprecation")
      Drawable history_clock = getResources().getDrawable(R.mipmap.history_clock);
      // The bounds are in pixels, not dp, so the icon's size on screen varies with screen density.
      history_clock.setBounds(0, 0, 12, 12);
      tvResult.setCompoundDrawables(history_clock, null, null, null);
      return view;
    }
  }

}
