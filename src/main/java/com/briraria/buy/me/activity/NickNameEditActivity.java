/*
 * Edits a nickname. The current name arrives in the intent and fills the text box. On save, the
 * trimmed text goes back to the caller.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

/**
 * 修改昵称: edits the nickname MyInfoActivity passes in and gives it back (request 100, RESULT_OK,
 * extra "nick_name").
 */
public class NickNameEditActivity extends BaseActivity {
    private static final String KEY_NICK_NAME = "nick_name";
    private EditText mEtNickName;

    /**
     * The calling activity must handle onActivityResult for request code 100 to receive the new
     * name.
     */
    public static void startForResult(Activity activity, String nickName) {
        Intent intent = new Intent(activity, NickNameEditActivity.class);
        intent.putExtra(KEY_NICK_NAME, nickName);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_nick_name_edit, null);
        mEtNickName = (EditText) view.findViewById(R.id.et_nick_name);
        // A missing extra gives null, which leaves the box empty.
        mEtNickName.setText(getIntent().getStringExtra(KEY_NICK_NAME));
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The trimmed text is returned even when it is empty.
                data.putExtra(KEY_NICK_NAME, mEtNickName.getText().toString().trim());
                setResult(RESULT_OK, data);
                // Leaving with the back key sets no result, so the caller gets RESULT_CANCELED
                // with no data.
                finish();
            }
        });
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改昵称");
        enableBackButton();
    }
}
