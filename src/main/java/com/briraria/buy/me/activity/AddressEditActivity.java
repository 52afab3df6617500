/*
 * Form for creating or editing one delivery address. The two start methods pick the mode through
 * an int extra (0 add, 1 edit with the address bean passed along) and both expect a result under
 * REQUESTCODE_ADDRESS_EDIT. onCreate reads mode and bean, sets the toolbar title and prefills
 * fields in edit mode; the region row opens a city picker that writes into the shared
 * mAddressBean, while name, phone and detail are copied into it only once checkAddress passes.
 * postAddress then posts a new address or puts the edited one, and a successful reply returns
 * RESULT_OK to the caller.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.citypicker.ChooseCityDialogFragment;
import com.briraria.android.framework.citypicker.Province;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.RegularUtils;
import com.briraria.buy.R;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.obbemex.shop.repository.data.AddressBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑收货地址的Activity
 */
public class AddressEditActivity extends BaseActivity {

    /**
     * Callers compare against this code in onActivityResult to know the result came from this
     * screen.
     */
    public static final int REQUESTCODE_ADDRESS_EDIT = 4096;
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_ADDTESS = "extra_address";

    public static void startAddForResult(Activity activity) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        intent.putExtra(EXTRA_TYPE, 0);
        activity.startActivityForResult(intent, REQUESTCODE_ADDRESS_EDIT);
    }

    public static void startEditorResult(Activity activity, AddressBean addressBean) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        intent.putExtra(EXTRA_TYPE, 1);
        intent.putExtra(EXTRA_ADDTESS, addressBean);
        activity.startActivityForResult(intent, REQUESTCODE_ADDRESS_EDIT);
    }

    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.tv_province_city_country)
    TextView mTvProvince;
    @Bind(R.id.et_detail)
    EditText mEtDetail;
    @Bind(R.id.btn_save)
    Button mBtnSave;

    /**
     * 0 means add; any other value is handled as edit by the toolbar and postAddress, while
     * initView prefills only for exactly 1.
     */
    private int mType;

    /**
     * Holds the region picked in the dialog and, once checks pass, the typed fields; postAddress
     * serializes only this bean.
     */
    private AddressBean mAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode defaults to add when the extra is absent.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (getIntent().getSerializableExtra(EXTRA_ADDTESS) != null) {
            mAddressBean = (AddressBean) getIntent().getSerializableExtra(EXTRA_ADDTESS);
        } else {
            // Without a passed bean a new one is used, so the picker and checkAddress always have
            // a bean to write to.
            mAddressBean = new AddressBean();
        }
        initToolBar();
        initView();
    }

    private void initView() {
        if (mType == 1) {
            mEtName.setText(mAddressBean.getUsername());
            // Puts the cursor after the prefilled name.
            mEtName.setSelection(mAddressBean.getUsername().length());
            mEtPhone.setText(mAddressBean.getPhone());
            if (!TextUtils.isEmpty(mAddressBean.getDetail())) {
                mEtDetail.setText(mAddressBean.getDetail());
            } else {
                mEtDetail.setText("");
            }
            setProvinceText();
        }

        // The watchers are added after the prefill above, so prefilled values are not checked
        // against the limits; only later edits are.
        mEtName.addTextChangedListener(new EditTextWatcher(AddressEditActivity.this, mEtName, "联系人姓名限定字数10个字", 10));
        mEtPhone.addTextChangedListener(new EditTextWatcher(AddressEditActivity.this, mEtPhone, "联系人电话限定字数11个字", 11));
        mEtDetail.addTextChangedListener(new EditTextWatcher(AddressEditActivity.this, mEtDetail, "详细地址限定字数30个字", 30));
    }

    private void setProvinceText() {
        // Parts are joined with no separator and empty ones skipped, so province P, empty city and
        // district D display as "PD".
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mAddressBean.getProvince())) {
            stringBuilder.append(mAddressBean.getProvince());
        }
        if (!TextUtils.isEmpty(mAddressBean.getCity())) {
            stringBuilder.append(mAddressBean.getCity());
        }
        if (!TextUtils.isEmpty(mAddressBean.getDistrict())) {
            stringBuilder.append(mAddressBean.getDistrict());
        }
        mTvProvince.setText(stringBuilder.toString());
    }

    /**
     * 初始化带有 返回按钮的toolbar
     */
    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        // Only mode 0 gets the add title; any other value shows the edit title.
        if (mType == 0) {
            getCustomToolbar().setTitle("新增收货地址");
        } else {
            getCustomToolbar().setTitle("编辑收货地址");
        }
        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public View createDataView(LayoutInflater mInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.activity_address_edit, null);
    }

    @OnClick({R.id.ll_province_city_country, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_province_city_country:
                // A fresh dialog is built per tap; its listener writes straight into mAddressBean
                // and refreshes the region text, so a new pick replaces all three parts.
                ChooseCityDialogFragment dialogFragment = new ChooseCityDialogFragment();
                dialogFragment.setOnCitySelectedListener(new ChooseCityDialogFragment.OnCitySelectedListener() {
                    @Override
                    public void onSelected(Province province, Province.City city, Province.Country country) {
                        // Null or empty names are stored as empty strings, so after a pick none of
                        // the three region fields is null.
                        if (!TextUtils.isEmpty(province.name)) {
                            mAddressBean.setProvince(province.name);
                        } else {
                            mAddressBean.setProvince("");
                        }
                        if (!TextUtils.isEmpty(city.name)) {
                            mAddressBean.setCity(city.name);
                        } else {
                            mAddressBean.setCity("");
                        }
                        // The picker's country level is stored as the address district.
                        if (!TextUtils.isEmpty(country.name)) {
                            mAddressBean.setDistrict(country.name);
                        } else {
                            mAddressBean.setDistrict("");
                        }
                        setProvinceText();
                    }
                });
                dialogFragment.show(getSupportFragmentManager());
                break;
            case R.id.btn_save:
                // The keyboard is closed first, so it is down when a warning dialog or the save
                // request follows.
                hiddeInputMethodManager();
                checkAddress();
                break;
        }
    }

    private void checkAddress() {
        // Checks run in order and stop at the first failure, showing one warning dialog per tap;
        // nothing is saved until all pass.
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            FragmentUtils.showWarnDialog("请完善联系人姓名", getSupportFragmentManager());
        } else if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            FragmentUtils.showWarnDialog("请完善联系电话", getSupportFragmentManager());
        } else if (!RegularUtils.isMobileSimple(mEtPhone.getText().toString().trim())) {
            // Reached when the trimmed phone is non-empty but fails RegularUtils.isMobileSimple.
            FragmentUtils.showWarnDialog("输入的手机号有误", getSupportFragmentManager());
        } else if (TextUtils.isEmpty(mAddressBean.getProvince()) && TextUtils.isEmpty(mAddressBean.getCity()) && TextUtils.isEmpty(mAddressBean.getDistrict())) {
            // Reached only when province, city and district are all empty; any one set part passes
            // the region check.
            FragmentUtils.showWarnDialog("请完善地址信息", getSupportFragmentManager());
        } else if (TextUtils.isEmpty(mEtDetail.getText().toString().trim())) {
            FragmentUtils.showWarnDialog("请完善地址信息", getSupportFragmentManager());
        } else {
            // Typed values reach the bean only here, after validation, so a rejected attempt
            // changes nothing in it apart from the region.
            mAddressBean.setUsername(mEtName.getText().toString().trim());
            mAddressBean.setPhone(mEtPhone.getText().toString().trim());
            mAddressBean.setDetail(mEtDetail.getText().toString().trim());
            postAddress();
        }
    }

    private void postAddress() {
        MyHttpRequest myHttpRequest = new MyHttpRequest(this);
        // Add mode posts to the collection URL; edit mode puts to that URL plus "/" and the bean's
        // id, so editing relies on the id of the passed bean.
        if (mType == 0) {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("username", mAddressBean.getUsername());
                jobj.put("phone", mAddressBean.getPhone());
                jobj.put("province", mAddressBean.getProvince());
                jobj.put("city", mAddressBean.getCity());
                jobj.put("district", mAddressBean.getDistrict());
                jobj.put("detail", mAddressBean.getDetail());
                // A new address is sent with is_default false; editing resends the bean's existing
                // default flag.
                jobj.put("is_default", false);
                myHttpRequest.post(UrlCenter.ADDRESSES, jobj, new DataRequestListener<AddressBean>(AddressBean.class) {
                    @Override
                    public void enableProgress(boolean isEnable) {
                        super.enableProgress(isEnable);
                    }

                    @Override
                    public void onStart(Context context, String url) {
                        super.onStart(context, url);
                    }

                    @Override
                    public void onSuccess(AddressBean addressBean) {
                        super.onSuccess(addressBean);
                        if (!isFinishing()) {
                            EasyToast.showToast(AddressEditActivity.this, "保存成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            } catch (JSONException e) {
                // A JSON error is only printed, so no request is sent and the screen stays as it
                // is.
                e.printStackTrace();
            }

        } else {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("username", mAddressBean.getUsername());
                jobj.put("phone", mAddressBean.getPhone());
                jobj.put("province", mAddressBean.getProvince());
                jobj.put("city", mAddressBean.getCity());
                jobj.put("district", mAddressBean.getDistrict());
                jobj.put("detail", mAddressBean.getDetail());
                jobj.put("is_default", mAddressBean.isDefault());

                myHttpRequest.put(UrlCenter.ADDRESSES + "/" + mAddressBean.getId(), jobj, new DataRequestListener<Object>(Object.class) {
                    @Override
                    public void enableProgress(boolean isEnable) {
                        super.enableProgress(isEnable);
                    }

                    @Override
                    public void onStart(Context context, String url) {
                        super.onStart(context, url);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        if (!isFinishing()) {
                            EasyToast.showToast(AddressEditActivity.this, "保存成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (!isFinishing()) {
                            EasyToast.showToast(AddressEditActivity.this, strMsg);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hiddeInputMethodManager() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Caps a field's length: when an edit leaves the text longer than range, it shows infoString
     * and removes the character just before the cursor.
     */
    private class EditTextWatcher implements TextWatcher {

        private EditText mEditText;
        private Activity mActivity;
        private int range;
        private String infoString;

        public EditTextWatcher(Activity _activity, EditText _editText, String _infoString, int _range) {
            this.mActivity = _activity;
            this.mEditText = _editText;
            this.range = _range;
            this.infoString = _infoString;
        }

        private int selectionStart;
        private int selectionEnd;
        /**
         * Text captured in beforeTextChanged and measured in afterTextChanged.
         */
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /**
             * s is input string
             */
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int currentTextLength = temp.length();
            // Example with range 10: typing an eleventh character at the end leaves the cursor at
            // 11, so delete(10, 11) drops that character and the cursor goes back to 10.
            if (currentTextLength > range) {
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                //通过弹出Toast或其他方式，提示已经输入最大值
                EasyToast.showToast(mActivity, infoString);
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart - 1;
                // setText fires this watcher again; in the example above the text is back to 10
                // characters, so the length test fails and nothing more happens.
                mEditText.setText(s);
                // The cursor is moved back to where the removed character was, kept within the text.
                mEditText.setSelection(Math.min(tempSelection, mEditText.getText().length()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
