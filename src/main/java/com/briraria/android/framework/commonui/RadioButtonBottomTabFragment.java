/*
 * Hosts a set of content fragments in a pager with a bottom row of radio-button tabs, the two kept
 * in step with each other. In onCreateView the subclass's createPages list is read once: one tab
 * button is made per page and linked back to it, then a pager adapter serves the same page
 * fragments. A checked button moves the pager through onCheckedChanged, and a page change checks
 * its button through onPageSelected. Each side first compares the current state, so the two
 * listeners do not trigger each other endlessly. The selected page index is saved with the
 * instance state and restored on the next view creation.
 */
package com.briraria.android.framework.commonui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briraria.android.framework.R;
import com.briraria.android.frameworkbase.customviews.BadgeRadioButton;
import com.briraria.android.frameworkbase.customviews.SlideControlableViewPager;
import com.briraria.android.frameworkbase.utils.DimensionUtil;

import java.util.List;

public abstract class RadioButtonBottomTabFragment extends Fragment implements
    CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
  /**
   * One tab. The constructor fills the fragment, label and icon, while rbtn stays null until
   * addToRadioGroup creates the button.
   */
  static public class PageInfo {
    /** 界面显示的内容 */
    Fragment fragment;

    /** 对应的radioButton */
    RadioButton rbtn;

    /** 按钮上显示的文字 */
    String text;

    /** 标签栏上对应的图标 */
    int iconId;

    public PageInfo(Fragment fragment, String text, int iconRes) {
      this.fragment = fragment;
      this.iconId = iconRes;
      this.text = text;
    }
  }
  /**
   * An index here is the pager position, and its rbtn is the only link to the tab button; set in
   * onCreateView.
   */
  private List<PageInfo> mPages;
  private SlideControlableViewPager mPager = null;
  /**
   * Reads mPages on every call and returns the fragments the subclass created rather than building
   * new ones.
   */
  class PageAdapter extends FragmentStatePagerAdapter {

    public PageAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return mPages.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mPages.get(position).text;
    }

    @Override
    public int getCount() {
      return mPages.size();
    }
  }
  
  private RadioGroup mRgBottomMenu = null;

  private View mRootView = null;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The key must match the one read in onCreateView; the value is the pager's current index.
    outState.putSerializable("currentPage", mPager.getCurrentItem());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FragmentStatePagerAdapter adapter;

    mRootView = inflater.inflate(R.layout.fragment_bottom_menu_main, container, false);

    // Must come before addToRadioGroup and the adapter, since both read mPages.
    this.mPages = this.createPages();

    mRgBottomMenu = (RadioGroup) mRootView.findViewById(R.id.rg_bottom);
    addToRadioGroup(inflater, container);

    // Uses the child fragment manager, so the page fragments live and are restored with this
    // fragment.
    adapter = new PageAdapter(getChildFragmentManager());

    mPager = (SlideControlableViewPager) mRootView.findViewById(R.id.vp_home);
    mPager.setAdapter(adapter);
    mPager.setOnPageChangeListener(this);
    // A limit equal to the page count keeps every page's fragment alive once created, so switching
    // tabs does not rebuild their views.
    mPager.setOffscreenPageLimit(mPages.size());
    mPager.setPageSlideEnabled(false);

    // With no saved state the first page is shown; otherwise the stored index, defaulting to 0 if
    // the key is absent.
    setCurrentPage((savedInstanceState != null ? savedInstanceState.getInt("currentPage", 0) : 0));

    return mRootView;
  }

  /**
   * 把创建的按钮添加至按钮组中
   * 
   * @param inflater
   * @param container
   */
  private void addToRadioGroup(LayoutInflater inflater, ViewGroup container) {
    BadgeRadioButton rbtn;
    for (PageInfo pageInfo : mPages) {
      rbtn = createRadioButton(inflater, container, pageInfo);

      pageInfo.rbtn = rbtn;
      // Width 0 with weight 1 shares the group's width evenly: with 4 tabs, each gets a quarter.
      RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
      lp.weight = 1;

      mRgBottomMenu.addView(rbtn, lp);
    }
  }

  /**
   * 创建子菜单指定页的按钮
   * 
   * @param inflater
   * @param container
   * @param pageInfo
   * @return
   */
  private BadgeRadioButton createRadioButton(LayoutInflater inflater, ViewGroup container,
      PageInfo pageInfo) {
    BadgeRadioButton ret;
    ret =
        (BadgeRadioButton) inflater.inflate(R.layout.bottom_menu_radio_button, container, false);
    ret.setOnCheckedChangeListener(this);
    ret.setText(pageInfo.text);
    Drawable drawable = getResources().getDrawable(pageInfo.iconId);
    // No bounds are set here: BadgeRadioButton.setCompoundDrawables sizes it by the layout's
    // drawableWidth/drawableHeight (22dp).
    ret.setCompoundDrawables(null, drawable, null, null);
    return ret;
  }

  /**
   * 设置按钮组中某个按钮的关联监听器
   * 
   * @param index
   * @param listener
   */
  public void setRadioButtonInterruptCheckedListener(int index,
      BadgeRadioButton.OnInterruptCheckedListener listener) {
    // The index counts every child of the group, including views inserted by addButton. An index
    // past the end gives null, which fails instanceof and also throws.
    View view = mRgBottomMenu.getChildAt(index);
    if (!(view instanceof BadgeRadioButton)) {
      throw new RuntimeException("index 指向的控件不是RadioButton类型");
    }

    BadgeRadioButton btn = (BadgeRadioButton) view;
    btn.setOnInterruptCheckedListener(listener);
  }

  /**
   * 给子菜单下添加自定义视图
   * 
   * @param view
   * @param index
   */
  public void addButton(View view, int index) {
    // Inserting here shifts the child index of later tab buttons. Page switching still works
    // because onCheckedChanged matches buttons by reference.
    mRgBottomMenu.addView(view, index);
  }

  /**
   * 给子菜单下添加自定义视图
   * 
   * @param view
   * @param index
   * @param lp
   */
  public void addButton(View view, int index, RadioGroup.LayoutParams lp) {
    mRgBottomMenu.addView(view, index, lp);
  }

  /**
   * 创建一个子界面标签的RB按钮，表示一个子标签
   * 
   * @param pageInfo
   * @return
   */
  private BadgeRadioButton createRadioBtn(PageInfo pageInfo) {
    // Builds a tab button in code: a 22dp square icon above the text with a 6dp gap, 11dp
    // single-line centred text, no radio dot and no background. The bounds are set because
    // setCompoundDrawables draws with the drawable's own bounds.
    BadgeRadioButton rbtn;

    rbtn = new BadgeRadioButton(getActivity());
    rbtn.setOnCheckedChangeListener(this);
    rbtn.setText(pageInfo.text);
    ColorStateList csl = getResources().getColorStateList(R.color.bottom_menu_fragment_text);
    rbtn.setTextColor(csl);
    int size = DimensionUtil.dip2px(getActivity(), 22);
    Drawable drawable = getResources().getDrawable(pageInfo.iconId);
    drawable.setBounds(0, 0, size, size);
    rbtn.setCompoundDrawables(null, drawable, null, null);
    rbtn.setCompoundDrawablePadding(DimensionUtil.dip2px(getActivity(), 6));
    rbtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    rbtn.setLines(1);// 设置成一行
    rbtn.setButtonDrawable(android.R.color.transparent); // button的小圆点去掉
    rbtn.setBackgroundDrawable(null);
    rbtn.setGravity(Gravity.CENTER); // 内容居中
    rbtn.setPadding(0, 0, 0, 0);

    return rbtn;
  }

  /**
   * 添加一个子标签
   * 
   * @param fragment
   * @param text
   * @param iconRes
   */
  private void addPage(Fragment fragment, String text, int iconRes) {
    // mPages is null until onCreateView has stored the list from createPages, and that list must
    // accept additions.
    PageInfo pageInfo = new PageInfo(fragment, text, iconRes);
    mPages.add(pageInfo);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int posi) {
    RadioButton rb;
    // posi must be a valid index into mPages, or get throws.
    rb = mPages.get(posi).rbtn;

    // check() fires onCheckedChanged, which finds the pager already at posi and stops, so no loop
    // forms.
    if (rb != null && rb.isChecked() == false) {
      mRgBottomMenu.check(rb.getId());
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Events for a button being unchecked are ignored. A checked view that is not any page's rbtn
    // moves nothing.
    if (isChecked) {
      for (int i = 0; i < mPages.size(); i++) {
        if (buttonView == mPages.get(i).rbtn) {
          if (mPager.getCurrentItem() != i) {
            // The second argument makes the move a smooth scroll.
            mPager.setCurrentItem(i, true);
          }
        }
      }
    }
  }

  public int getCurrentPage() {
    // mPager is assigned in onCreateView, so this fails if called before the view exists.
    return mPager.getCurrentItem();
  }

  public void setCurrentPage(int currPage) {
    if (this.mPager != null) {
      if (this.mPager.getCurrentItem() != currPage) {
        this.mPager.setCurrentItem(currPage);
      }
    }
    // Called directly because the guard above skips setCurrentItem when the index is unchanged,
    // and ViewPager only dispatches onPageSelected on a change. For example, after setAdapter the
    // pager is already at 0, so restoring page 0 would otherwise leave no button checked.
    onPageSelected(currPage);
  }

  /**
   * 用于创建子界面标签
   * 
   * @return 子界面信息对象对象列表，对象中包括按钮的样式
   */
  public abstract List<PageInfo> createPages();
}
