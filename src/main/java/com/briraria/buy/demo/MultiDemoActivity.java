/*
 * Demo screen that adds pages of three kinds to a `MultiViewPager` at runtime: a fragment, an
 * image URL or a plain view. Views are bound in `onCreate`. The pager gets the support fragment
 * manager there before any button can add a fragment. `onClick` uses the clicked view's id to
 * choose the kind of page, then advances a shared counter.
 */
package com.briraria.buy.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briraria.android.frameworkbase.customviews.multiviewpager.MultiViewPager;
import com.briraria.buy.R;

public class MultiDemoActivity extends AppCompatActivity {
    @Bind(R.id.mvp_demo)
    MultiViewPager mvpDemo;
    @Bind(R.id.btn_add_fragment)
    Button btnAddFragment;
    @Bind(R.id.btn_add_url)
    Button btnAddUrl;
    @Bind(R.id.btn_addview)
    Button btnAddview;
    /**
     * Counts every button click, not only fragment additions. Its value is put into each new
     * fragment's label.
     */
    int index = 0;

    /**
     * Starts this screen from the given activity. No extras are passed.
     */
    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, MultiDemoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multi_demo);
        ButterKnife.bind(this);
        // Fragment pages need a fragment manager, so this has to run before the first "add
        // fragment" click.
        mvpDemo.setFragmentManager(getSupportFragmentManager());
    }

    @OnClick({R.id.btn_add_fragment, R.id.btn_add_url, R.id.btn_addview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_fragment:
                // The label shows the click count at that moment, not how many fragments exist.
                String content = "第" + index + "个Fragment";
                Fragment multiDemoFragment = MultiDemoFragment.newInstance(content);
                mvpDemo.add(multiDemoFragment);
                break;
            case R.id.btn_add_url:
                mvpDemo.add("http://images.example/upload/20160311/dd61889813dc95e17b70abfd85d4d888.JPG");

                break;
            case R.id.btn_addview:
                TextView textView = new TextView(this);
                textView.setText("wwweoijfsdiojfoafjewoifjewoi");
                // The view asks to fill its parent, so it covers the whole page it is added to.
                textView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                textView.setBackgroundResource(R.color.color_accent);
                mvpDemo.add(textView);
                break;
        }
        // Runs for every button. After clicking add fragment, then add URL, then add fragment, the
        // two fragments show 0 and 2.
        index++;
    }
}
