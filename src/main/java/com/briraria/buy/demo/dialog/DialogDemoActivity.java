/*
 * Demo screen whose buttons each open a differently configured dialog fragment. ButterKnife.bind
 * in onCreate attaches the @OnClick handlers. Each handler builds a fragment through chained
 * setters and ends with show on the support fragment manager. The button listeners capture that
 * same final fragment reference, so they can dismiss it.
 */
package com.briraria.buy.demo.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.dialog.EditDialogFragment;
import com.briraria.android.frameworkbase.dialog.IOSAlertDialogFragment;
import com.briraria.android.frameworkbase.dialog.IOSAlertListFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.R;

public class DialogDemoActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Attaches the @OnClick handlers below; binding fails if the layout lacks any annotated
        // button id.
        ButterKnife.bind(this);
        setTitle("Dialog demo");
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, the root's layout_* attributes are not resolved against container.
        return inflater.inflate(R.layout.activity_dialog_demo_index, null);
    }

    @OnClick(R.id.btnAll)
    public void onClickBtnShowDialog1()
    {
        // Declared final so the anonymous button listeners can call dismiss on this same instance.
        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        // Each setter returns the fragment, so the whole dialog is configured before show attaches
        // it to the activity's fragment manager.
        alertDialogFragment
                .setTitle("我是标题")
                .setMessage("M~e~s~s~a~g~e~!")
                .setNegativeButton(R.string.cancel, new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "cancel clicked");
                        alertDialogFragment.dismiss();
                    }
                })
                .setPositiveButton(R.string.complete, new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "OK clicked");
                        alertDialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Builds a two-button dialog like onClickBtnShowDialog1, but it uses the overloads that take a
     * boolean per button: false for the negative button and true for the positive one.
     */
    @OnClick(R.id.btnFocusTest)
    public void onClickBtnFocusTest()
    {
        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment
                .setTitle("biaoti")
                .setMessage("确定提交？")
                .setNegativeButton(R.string.cancel, false, new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "cancel clicked");
                        alertDialogFragment.dismiss();
                    }
                })
                .setPositiveButton("确定", true, new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "OK clicked");
                        alertDialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Sets no title, and passes the button labels as plain strings instead of string resource ids.
     */
    @OnClick(R.id.btnNoTitle) public void onClickBtnShowDialog2()
    {
        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment
                .setMessage("message")
                .setNegativeButton("cancel", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "cancel clicked");
                    }
                })
                .setPositiveButton("OK", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "OK clicked");
                        alertDialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Sets only a positive button, so the dialog offers a single action; its title comes from a
     * string resource.
     */
    @OnClick(R.id.btnNoCancel) public void onClickBtnShowDialog3()
    {
        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment
                .setTitle(R.string.all_picture)
                .setMessage("message")
                .setPositiveButton("OK", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "OK clicked");
                        alertDialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }


    /**
     * The iOS-style alert gets a title and one action button, whose listener logs and then
     * dismisses the fragment.
     */
    @OnClick(R.id.btnIOSDialog1)
    public void onClickBtnIOS1()
    {
        final IOSAlertDialogFragment diaFrag = new IOSAlertDialogFragment();
        diaFrag.setTitle("title").setActionButton("OK", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SLog.e("vivi", "action button clicked");
                diaFrag.dismiss();
            }
        }).show(getSupportFragmentManager());
    }

    @OnClick(R.id.btnIOSDialog2)
    public void onClickBtnIOSDialog2()
    {
        // These four labels become the list entries; the position passed to onItemClick counts
        // from 0.
        String [] actionArr = new String[]{"测试1", "测试2", "测试3", "测试4"};
        final IOSAlertListFragment diaFrag = new IOSAlertListFragment();
        // setActionList takes the item listener before the labels and returns the fragment, so
        // show can be chained.
        diaFrag.setActionList(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.e("vivi", "list action button clicked  position == " + position);
                diaFrag.dismiss();
            }
        }, actionArr).show(getSupportFragmentManager());
    }

    @OnClick(R.id.btnCustomAlertDialog)
    public void onClickBtnCustomAlertDialog()
    {
        // The prompt is shown as the message of an otherwise ordinary two-button dialog built like
        // the no-title one.
        String prompt = "修改styles.xml中的AppPcfAlertDialog，layout替换成你自己的layout布局，" +
                "注意layout里的控件id要使用已经定义好的@id";
        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment
                .setMessage(prompt)
                .setNegativeButton("cancel", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "cancel clicked");
                    }
                })
                .setPositiveButton("OK", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SLog.e("vivi", "OK clicked");
                        alertDialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    @OnClick(R.id.btnEditText)
    public void onBtnEditTextClicked()
    {
        // Despite its name, this holds an EditDialogFragment; the text the user saves arrives
        // through the content listener, not through a button listener.
        final EditDialogFragment alertDialogFragment = new EditDialogFragment();
        // setDefaultContent supplies the starting text, and OnContentSaved receives the saved
        // content and shows it in a toast. The positive button is set with true and a null
        // listener.
        alertDialogFragment.setDefaultContent("DDDDDDDDDDDDDD").setOnCententSavedListener(new EditDialogFragment.OnContentSavedListener()
        {
            @Override
            public void OnContentSaved(CharSequence content)
            {
                EasyToast.showToast(DialogDemoActivity.this, "content = " + content);
            }
        }).setNegativeButton("取消", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // dismissAllowingStateLoss still closes the dialog after the activity's state has
                // been saved, where plain dismiss would throw.
                alertDialogFragment.dismissAllowingStateLoss();
            }
        }).setPositiveButton("确定", true, null);

        // show is a separate statement, issued once all the chained setters above have run.
        alertDialogFragment.show(getSupportFragmentManager());
    }
}
