/*
 * Builder-style entry that shows CityPickerDialog as a dialog fragment, seeded with an optional
 * starting Address, and turns the dialog's Region result into an Address for the callback.
 */
package com.velnenia.integration.address;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogContextHelper;

public class AddressPicker {
    private Context context;
    private FragmentManager fragmentManager;
    private AddressCallback callback;
    private Bundle args;

    public AddressPicker(@Nullable Context context, Address address) {
        // Both are resolved from a possibly null context; show does nothing if either comes back
        // null.
        this.context = DialogContextHelper.resolveContext(context);
        this.fragmentManager = DialogContextHelper.resolveFragmentManager(context);
        this.args = new Bundle();
        // Read back by CityPickerDialog.onCreate under the same "address" key; a null address
        // starts the wheels at the first province.
        args.putSerializable("address", address);
    }

    public AddressPicker setCallback(AddressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        if (context == null || fragmentManager == null) {
            return;
        }

        CityPickerDialog cityPickerDialog = new CityPickerDialog();
        cityPickerDialog.setOnCitySelectedListener(new CityPickerDialog.CitySelectedListener() {
            @Override
            public void onCitySelected(Region province, Region.City city, Region.District county) {
                if (callback != null) {
                    // Names come from resolveRegion, so a level that matched nothing passes a null
                    // name.
                    callback.onAddressSelected(new Address(province.name, city.name, county.name));
                }
            }
        });
        DialogHelper.showDialogFragment(cityPickerDialog, fragmentManager, this.args,"AddressDialog");
    }

}
