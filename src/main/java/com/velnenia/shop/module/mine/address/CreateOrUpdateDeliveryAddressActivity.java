/*
 * Creates a new delivery address or edits an existing one, choosing the mode by whether the intent
 * carries a non-empty "id" extra. In edit mode, a status layout is set up, and loadAddress,
 * reached through its refresh view, fills the form from ProductService. saveAddress routes to
 * updateAddress or createAddress, which check the same five fields in the same order, send the
 * form through ProductService, and on success set RESULT_OK and finish. The region choice comes
 * from AddressPicker and is held in selectedRegion, which the picker, the loader and both save
 * paths share.
 */
package com.velnenia.shop.module.mine.address;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.core.InputValidator;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.StringUtils;
import com.velnenia.domain.ProductService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.DeliveryAddress;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.address.Address;
import com.velnenia.integration.address.AddressCallback;
import com.velnenia.integration.address.AddressPicker;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.b.a.statusbar.EditTextUtils;
import org.b.a.statusbar.StatusLayout;
import io.reactivex.disposables.Disposable;

public class CreateOrUpdateDeliveryAddressActivity extends AbstractControlActivity {

    /**
     * Serves the address get, create and update calls; it is taken from the application context.
     */
    private ProductService addressRepository;

    private UIToolbar toolbar;

    private EditText receiverEditText;

    private EditText mobilePhoneEditText;

    private TextView addressTextView;

    private EditText fullAddressEditText;

    /**
     * Its selected state is the "default address" flag. Clicks toggle it, and both save paths read
     * isSelected().
     */
    private TextView defaultCheckView;

    private TextView saveButton;

    /**
     * Created only in edit mode. loadAddress is reachable only through the refresh view added to
     * it, so its callbacks never find it null.
     */
    private StatusLayout loadingView;

    private boolean isEditMode;

    /**
     * Null until the picker returns a region or loadAddress rebuilds one; both save paths refuse
     * to send while it is null.
     */
    private Address selectedRegion;

    /**
     * Value of the "id" extra. Null or empty means create mode, and in that mode it is never sent.
     */
    private String addressId;
    private RequestTracker requestTracker = new RequestTracker();


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        addressRepository = DomainProvider.getInstance(getApplicationContext()).getProductService();
        addressId = getIntent().getStringExtra("id");
        // Example: an "id" extra of "a1" gives edit mode; a missing extra (null) or "" gives
        // create mode, because TextUtils.isEmpty covers both.
        isEditMode = !TextUtils.isEmpty(addressId);

        setContentView(R.layout.activity_delivery_address_edit);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        receiverEditText = (EditText) findViewById(R.id.receiverEditTextView);
        mobilePhoneEditText = (EditText) findViewById(R.id.mobilePhoneEditTextView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        fullAddressEditText = (EditText) findViewById(R.id.fullAddressTextView);
        defaultCheckView = (TextView) findViewById(R.id.defaultCheckView);
        saveButton = (TextView) findViewById(R.id.saveButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateOrUpdateDeliveryAddressActivity.this.finish();
            }
        });
        addressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current region, which is null in create mode until one
                // is chosen. The callback replaces both selectedRegion and the shown text.
                new AddressPicker(CreateOrUpdateDeliveryAddressActivity.this, selectedRegion)
                        .setCallback(new AddressCallback() {
                            @Override
                            public void onAddressSelected(Address address) {
                                selectedRegion = address;
                                addressTextView.setText(address.getFullAddress());
                            }
                        }).show();
            }
        });

        defaultCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is defaultCheckView itself, so this flips its own selected
                // state on each tap.
                defaultCheckView.setSelected(!v.isSelected());
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        // Create mode skips the status layout entirely and leaves loadingView null.
        if (isEditMode) {
            loadingView = new StatusLayout(findViewById(R.id.mContentView));
            loadingView.addStatusView(StatusViewFactory.createNetworkFailureView(this));
            loadingView.addStatusView(StatusViewFactory.createDefaultRefreshView(this, new PageRefreshListener() {
                @Override
                public void onPageRefresh() {
                    loadAddress();
                }
            }));

            // Status 2 is shown before the address loads; fillForm switches to the content, and
            // onFailure switches to status 3 after a toast.
            loadingView.showStatus(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestTracker.cancelAll();
    }

    /**
     * Loads the address for addressId. It depends on edit mode, because both fillForm and
     * onFailure use loadingView.
     */
    private void loadAddress() {
        addressRepository.getAddress(addressId).subscribe(new ResultCallback<DeliveryAddress>() {
            @Override
            public void onSuccess(DeliveryAddress deliveryAddress) {
                fillForm(deliveryAddress);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                requestTracker.track("detail",disposable);
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.showToastText(CreateOrUpdateDeliveryAddressActivity.this.getApplicationContext(), error.getErrorMessage());
                loadingView.showStatus(3);
            }

            public void fillForm(DeliveryAddress deliveryAddress) {
                EditTextUtils.setTextAndSelectEnd(receiverEditText, deliveryAddress.getLinkMan());
                EditTextUtils.setTextAndSelectEnd(mobilePhoneEditText, deliveryAddress.getLinkPhone());
                // Rebuilds the region from the three stored names, so the picker, and a save made
                // without re-picking, reuse the same province, city and county.
                selectedRegion = new Address(deliveryAddress.getProvince(), deliveryAddress.getCity(), deliveryAddress.getCounty());
                addressTextView.setText(selectedRegion.getFullAddress());
                fullAddressEditText.setText(deliveryAddress.getDetailAddress());
                defaultCheckView.setSelected(deliveryAddress.isDefault());
                loadingView.showContent();
            }
        });
    }

    /**
     * Only dispatches on mode. The two paths differ in the request sent and its tracker key, and
     * only update sends addressId.
     */
    private void saveAddress() {
        if (isEditMode) {
            updateAddress();
        } else {
            createAddress();
        }
    }

    private void updateAddress() {
        // Checks run in a fixed order, and the first failure shows a toast and returns without
        // sending anything. Example: an empty mobile and an empty receiver give only the
        // mobile-empty toast, and a non-empty mobile that InputValidator rejects gives the invalid
        // toast before any other field is checked.
        if (StringUtils.isEmpty(mobilePhoneEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_mobile_empty));
            return;
        }

        if (!InputValidator.isValidMobile(mobilePhoneEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_mobile_invalid));
            return;
        }

        if (StringUtils.isEmpty(fullAddressEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_full_address_empty));
            return;
        }
        // Checked after the two text fields, so a missing region is reported only once the mobile
        // and the detail address pass.
        if (selectedRegion == null) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_province_empty));
            return;
        }
        if (StringUtils.isEmpty(receiverEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_username_empty));
            return;
        }

        // The id comes first, then the same argument order as createAddress; swapping any of the
        // strings would send the wrong value in that field.
        addressRepository.updateAddress(addressId,
                mobilePhoneEditText.getText().toString(),
                fullAddressEditText.getText().toString(),
                selectedRegion.getProvinceName(),
                defaultCheckView.isSelected(),
                receiverEditText.getText().toString(),
                selectedRegion.getCityName(),
                selectedRegion.getCountyName()
        ).subscribe(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleSaved(result);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                requestTracker.track("update",disposable);
                // The commit loading dialog opens on subscribe, and onFailure and handleSaved each
                // dismiss it.
                DialogHelper.showCommitLoading(CreateOrUpdateDeliveryAddressActivity.this);
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure the screen stays open with the form untouched, so the user can
                // correct it and save again.
                DialogHelper.dismissLoading(CreateOrUpdateDeliveryAddressActivity.this);
                ToastUtils.showToastText(CreateOrUpdateDeliveryAddressActivity.this.getApplicationContext(), error.getErrorMessage());
            }

            // Shows the string the server returned, then sets RESULT_OK before finishing, so a
            // caller that started this screen for a result receives RESULT_OK.
            public void handleSaved(String message) {
                DialogHelper.dismissLoading(CreateOrUpdateDeliveryAddressActivity.this);
                ToastUtils.showToastText(CreateOrUpdateDeliveryAddressActivity.this.getApplicationContext(), message);
                CreateOrUpdateDeliveryAddressActivity.this.setResult(Activity.RESULT_OK);
                CreateOrUpdateDeliveryAddressActivity.this.finish();
            }
        });
    }

    /**
     * Repeats the checks of updateAddress in the same order, so both modes report the same first
     * error for the same input.
     */
    private void createAddress() {

        if (StringUtils.isEmpty(mobilePhoneEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_mobile_empty));
            return;
        }
        if (!InputValidator.isValidMobile(mobilePhoneEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_mobile_invalid));
            return;
        }
        if (StringUtils.isEmpty(fullAddressEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_full_address_empty));
            return;
        }
        if (selectedRegion == null) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_province_empty));
            return;
        }
        if (StringUtils.isEmpty(receiverEditText.getText().toString())) {
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.msg_failure_delivery_address_username_empty));
            return;
        }
        // The argument order matches updateAddress without the id: mobile, detail address,
        // province, default flag, receiver, city, county.
        addressRepository.createAddress(mobilePhoneEditText.getText().toString(),
                fullAddressEditText.getText().toString(),
                selectedRegion.getProvinceName(),
                defaultCheckView.isSelected(),
                receiverEditText.getText().toString(),
                selectedRegion.getCityName(),
                selectedRegion.getCountyName()).subscribe(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleSaved(result);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Tracked under "create" rather than "update"; apart from that, the callbacks
                // behave as in updateAddress.
                requestTracker.track("create",disposable);
                DialogHelper.showCommitLoading(CreateOrUpdateDeliveryAddressActivity.this);
            }

            @Override
            public void onFailure(ApiError error) {
                DialogHelper.dismissLoading(CreateOrUpdateDeliveryAddressActivity.this);
                ToastUtils.showToastText(CreateOrUpdateDeliveryAddressActivity.this.getApplicationContext(), error.getErrorMessage());
            }

            // Same ending as an update: dismiss the loading dialog, show the server's message, set
            // RESULT_OK and finish.
            public void handleSaved(String message) {
                DialogHelper.dismissLoading(CreateOrUpdateDeliveryAddressActivity.this);
                ToastUtils.showToastText(CreateOrUpdateDeliveryAddressActivity.this.getApplicationContext(), message);
                CreateOrUpdateDeliveryAddressActivity.this.setResult(Activity.RESULT_OK);
                CreateOrUpdateDeliveryAddressActivity.this.finish();
            }
        });
    }
}
