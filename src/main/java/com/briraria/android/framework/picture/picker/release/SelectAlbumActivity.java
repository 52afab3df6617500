/*
 * Lets the user tick gallery images in a multiple-choice list and returns their paths. During
 * BaseActivity.onCreate, createDataView queries MediaStore for every image path, newest first,
 * into mPaths and builds the list. Afterwards onCreate adds the done button and shows EMPTY when
 * no image was found. Ticks are capped at the remaining quota, and the done button returns ticked
 * paths by list position.
 */
package com.briraria.android.framework.picture.picker.release;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.utils.EasyToast;

import java.util.ArrayList;

/**
 * 从相册选图片：intent_img_num 为已选的张数，intent_max_num 为最多可选的张数；
 * 点“完成”以 INTENT_SELECTED_PICTURE (图片路径列表) 返回
 */
public class SelectAlbumActivity extends BaseActivity {
    public static final String INTENT_IMG_NUM = "intent_img_num";
    public static final String INTENT_MAX_NUM = "intent_max_num";
    public static final String INTENT_SELECTED_PICTURE = "INTENT_SELECTED_PICTURE";

    /**
     * Filled once in createDataView; list positions match indexes here, which the done handler
     * relies on.
     */
    private final ArrayList<String> mPaths = new ArrayList<>();
    private ListView mListView;
    private Button mBtnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        enableBackButton();
        mBtnDone = getCustomToolbar().addRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<>();
                for (int i = 0; i < mPaths.size(); i++) {
                    // Walks every position because isItemChecked works by position, then maps each
                    // ticked position back to its path.
                    if (mListView.isItemChecked(i)) {
                        selected.add(mPaths.get(i));
                    }
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(INTENT_SELECTED_PICTURE, selected);
                // An empty selection still returns the data intent, but with RESULT_CANCELED.
                setResult(selected.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                finish();
            }
        });
        // Runs after super.onCreate, and replaces the DATA it set when the query found nothing.
        setState(mPaths.isEmpty() ? CompState.EMPTY : CompState.DATA);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The remaining quota: a maximum of 9 with 6 already chosen allows 3. At 0 or below, every
        // tick is undone at once.
        final int maxNum = getIntent().getIntExtra(INTENT_MAX_NUM, 9) - getIntent().getIntExtra(INTENT_IMG_NUM, 0);
        mListView = new ListView(this);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mPaths));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tick is already applied when this runs, so a count above the quota means
                // this click was one too many, and the tick is reverted.
                if (mListView.getCheckedItemCount() > maxNum) {
                    mListView.setItemChecked(position, false);
                    EasyToast.showToast(SelectAlbumActivity.this, "最多选择" + maxNum + "张图片");
                }
                // The button count is refreshed after every click, including reverted ones.
                mBtnDone.setText("完成(" + mListView.getCheckedItemCount() + ")");
            }
        });
        return mListView;
    }
}
