/*
 * Lets the user create a new delivery address or edit an existing one, and saves it to the server.
 * Whether an AddressBean arrives in the "address" extra decides the mode. That bean, or a fresh
 * one, is the one working copy: the city picker fills in province, city and district, and the save
 * button fills in name, phone and detail. Saving validates the form, then sends a create or update
 * request while a commit dialog shows. On success it sets result code 200 and finishes, and the
 * list screen answers that by reloading.
 */
package com.briraria.buy.module.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.param.DeliveryAddressParam;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.RegexUtils;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.cityselector.CityPickerDialog;
import com.briraria.buy.view.dialog.cityselector.Province;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EditAddressActivity extends BaseV2Activity {

    private FreeToolbar mToolbar;

    private EditText etName;
    private EditText etPhone;
    private TextView tvAddress;
    private EditText etAddressDetail;
    /**
     * 1 when editing an address passed in, 0 when creating a new one; it picks the title, the
     * prefill and the request sent on save.
     */
    private int type;
    /**
     * Never null after onCreateViewBefore; edits are written into this object before it is sent.
     */
    private AddressBean addressBean;
    /**
     * Subscription of the pending save, disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        Intent intent = getIntent();
        addressBean = (AddressBean) intent.getSerializableExtra("address");
        // A missing extra means a new address: a blank bean is created so the picker and save code
        // can fill it without null checks.
        if (addressBean != null) {
            type = 1;
        } else {
            addressBean = new AddressBean();
            type = 0;
        }
    }

    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        tvAddress = findViewById(R.id.tv_address);
        etAddressDetail = findViewById(R.id.et_address_detail);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_edit_delivery_address;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // In edit mode the form starts from the passed address. The region line is built from its
        // province, city and district, and the detail goes in its own field.
        if (type == 1) {
            mToolbar.setTitle(R.string.edit_delivery_address);
            etName.setText(addressBean.getUsername());
            etPhone.setText(addressBean.getPhone());
            updateAddressText(addressBean);
            etAddressDetail.setText(addressBean.getDetail());
        } else {
            mToolbar.setTitle(R.string.add_delivery_address);
        }
        setOnSelectAddressClickListener();
        setOnSaveClickListener();
    }

    private void setOnSelectAddressClickListener() {
        findViewById(R.id.action_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogFactory.CityPickerBuilder(EditAddressActivity.this)
                        .setOnCitySelectedListener(new CityPickerDialog.OnCitySelectedListener() {
                            @Override
                            public void onSelected(Province province, Province.City city, Province.Country county) {
                                // Empty or null names are stored as "", so a blank level clears an
                                // earlier value instead of keeping it. For example, a pick whose
                                // county name is empty leaves district as "", and the region text
                                // has no district part.
                                if (!TextUtils.isEmpty(province.name)) {
                                    addressBean.setProvince(province.name);
                                } else {
                                    addressBean.setProvince("");
                                }
                                if (!TextUtils.isEmpty(city.name)) {
                                    addressBean.setCity(city.name);
                                } else {
                                    addressBean.setCity("");
                                }
                                if (!TextUtils.isEmpty(county.name)) {
                                    addressBean.setDistrict(county.name);
                                } else {
                                    addressBean.setDistrict("");
                                }
                                updateAddressText(addressBean);
                            }
                        })
                        .show();
            }
        });
    }

    private void setOnSaveClickListener() {
        findViewById(R.id.action_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are copied into addressBean only after validation passes, so a rejected
                // save leaves the bean unchanged apart from any region already picked.
                if (isUpdateAddressIfNotAllowShowToast()) {
                    addressBean.setUsername(etName.getText().toString().trim());
                    addressBean.setPhone(etPhone.getText().toString().trim());
                    addressBean.setDetail(etAddressDetail.getText().toString().trim());
                    updateAddress(addressBean);
                }
            }
        });
    }

    private void updateAddress(final AddressBean bean) {
        // Creating sends the default flag as false. Updating resends the bean's own isDefault
        // value, so editing does not change which address is the default.
        if (type == 0) {
            HttpHandler.create(RemoteAddressRepository.class)
                    .createDeliveryAddress(
                            ServerField.getAuthorizationHeader(),
                            ParamFactory.generationParamBody(
                                    new DeliveryAddressParam(
                                            bean.getUsername(),
                                            bean.getPhone(),
                                            bean.getProvince(),
                                            bean.getCity(),
                                            bean.getDistrict(),
                                            bean.getDetail(),
                                            false
                                    )
                            )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The commit dialog opened in onStart is dismissed on both success and
                            // failure. On success, result 200 tells AddressListActivity to reload
                            // before this screen closes.
                            DialogFactory.dismissLoadingDialog(EditAddressActivity.this);
                            GlobalToast.show(R.string.msg_success_add);
                            setResult(200);
                            finish();
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            DialogFactory.dismissLoadingDialog(EditAddressActivity.this);
                            GlobalToast.show(bean.failureMessage(getApplicationContext()));
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            mDisposable = disposable;
                            DialogFactory.showCommitDialog(EditAddressActivity.this);
                        }
                    });
        } else {
            // Only edit mode reaches here, where the bean came from the caller, and its id picks
            // the address to update.
            HttpHandler.create(RemoteAddressRepository.class)
                    .updateDeliveryAddress(
                            ServerField.getAuthorizationHeader(),
                            bean.getId(),
                            ParamFactory.generationParamBody(
                                    new DeliveryAddressParam(
                                            bean.getUsername(),
                                            bean.getPhone(),
                                            bean.getProvince(),
                                            bean.getCity(),
                                            bean.getDistrict(),
                                            bean.getDetail(),
                                            bean.isDefault()
                                    )
                            )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            DialogFactory.dismissLoadingDialog(EditAddressActivity.this);
                            GlobalToast.show(R.string.msg_success_edit);
                            setResult(200);
                            finish();
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            DialogFactory.dismissLoadingDialog(EditAddressActivity.this);
                            GlobalToast.show(bean.failureMessage(getApplicationContext()));
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            mDisposable = disposable;
                            DialogFactory.showCommitDialog(EditAddressActivity.this);
                        }
                    });
        }
    }

    /**
     * Checks the form in order and stops at the first problem with a toast: an empty contact name
     * after trimming, a phone rejected by RegexUtils.isChinaMobileSimple, no region chosen, or an
     * empty detail. The region check reads the text shown in tvAddress, so it passes as soon as
     * any one of province, city or district is non-empty. Region and detail share one message.
     */
    private boolean isUpdateAddressIfNotAllowShowToast() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            GlobalToast.show(R.string.tip_fill_in_contact);
            return false;
        }
        if (!RegexUtils.isChinaMobileSimple(etPhone.getText().toString().trim())) {
            GlobalToast.show(R.string.tip_input_phone_illegal);
            return false;
        }

        if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            GlobalToast.show(R.string.tip_fill_in_delivery_address);
            return false;
        }

        if (TextUtils.isEmpty(etAddressDetail.getText().toString().trim())) {
            GlobalToast.show(R.string.tip_fill_in_delivery_address);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
    }

    /**
     * Unlike the list rows, this text leaves out the detail, which has its own field. Parts are
     * joined with no separator, and empty ones are skipped.
     */
    private void updateAddressText(AddressBean bean) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getProvince())) {
            builder.append(bean.getProvince());
        }
        if (!TextUtils.isEmpty(bean.getCity())) {
            builder.append(bean.getCity());
        }
        if (!TextUtils.isEmpty(bean.getDistrict())) {
            builder.append(bean.getDistrict());
        }
        tvAddress.setText(builder);
    }
}
