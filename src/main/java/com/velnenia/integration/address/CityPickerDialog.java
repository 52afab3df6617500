/*
 * Bottom-sheet dialog with three linked wheels for province, city and county, backed by an
 * AddressRepository built when the view is created. Selecting a province loads its cities and
 * selecting a city loads its counties; these calls also fill the repository caches the next level
 * reads. The starting wheels come from the Address argument when all three names are found,
 * otherwise from the first province and its first city. Confirm maps the selected names back to
 * Region objects and passes them to the listener.
 */
package com.velnenia.integration.address;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velnenia.integration.R;
import com.velnenia.uicore.WheelView;

import java.util.List;

public class CityPickerDialog extends DialogFragment implements View.OnClickListener {
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;
    private AddressRepository repository;
    private Address address;
    /**
     * Selected positions, set by the wheel listeners and -1 until then; the getSelected methods
     * return null while negative.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int countyIndex = -1;
    private CitySelectedListener citySelectedListener;


    public void setOnCitySelectedListener(CitySelectedListener citySelectedListener) {
        this.citySelectedListener = citySelectedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the style applies.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialog);
        if (getArguments() != null) {
            address = (Address) getArguments().getSerializable("address");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_city_picker, container);
        // Built per view creation, so the JSON asset is read and parsed again each time the view
        // is made.
        repository = new AddressRepository(getContext());
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_enter).setOnClickListener(this);
        provinceWheel = view.findViewById(R.id.wvProvince);
        cityWheel = view.findViewById(R.id.wvCity);
        countyWheel = view.findViewById(R.id.wvCounty);

        if (countyWheel.getListSize() == 0) {
            countyWheel.setEnable(false);
        } else {
            countyWheel.setEnable(true);
        }

        countyWheel.setOnSelectListener(new WheelView.OnItemSelectListener() {

            @Override
            public void onItemSelected(int index, String item) {
                // Skips an empty wheel and the empty placeholder item the city listener inserts
                // for a city with no counties.
                if (countyWheel.getListSize() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                // Only a changed position is recorded.
                if (countyIndex != index) {
                    countyIndex = index;

                    if (TextUtils.isEmpty(countyWheel.getData().get(countyIndex))) {
                        return;
                    }

                    int size = Integer.valueOf(countyWheel.getListSize());
                    if (index > size) {
                        countyWheel.setDefault(size - 1);
                    }
                }

            }

            @Override
            public void onItemScrolling(int index, String item) {

            }
        });

        cityWheel.setOnSelectListener(new WheelView.OnItemSelectListener() {

            @Override
            public void onItemSelected(int index, String item) {
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                cityIndex = index;
                // Counties are looked up by name in the cache filled when this province's cities
                // were loaded.
                String cityName = cityWheel.getData().get(index);
                List<String> countryNames = repository.getCountyNames(cityName);

                if (countryNames.size() > 0) {
                    countyWheel.setData(countryNames);
                    countyWheel.setDefault(0);
                    countyWheel.setEnable(true);
                } else {
                    countryNames.add("");
                    countyWheel.setData(countryNames);
                    countyWheel.setEnable(false);
                    countyWheel.setDefault(0);
                    countyIndex = -1;
                }
            }

            @Override
            public void onItemScrolling(int index, String item) {

            }
        });
        provinceWheel.setOnSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                // Only a different province reloads cities; a province with none leaves the city
                // wheel on its previous list.
                if (provinceIndex != index) {
                    provinceIndex = index;
                    String provinceName = provinceWheel.getData().get(index);
                    List<String> cityNames = repository.getCityNames(provinceName);
                    if (cityNames.size() == 0) {
                        return;
                    }
                    cityWheel.setData(cityNames);
                    if (cityNames.size() > 1) {
                        cityWheel.setDefault(0);
                    } else {
                        cityWheel.setDefault(0);
                    }
                }
            }

            @Override
            public void onItemScrolling(int index, String item) {

            }
        });

        if (address != null) {
            String provinceName = address.getProvinceName();
            String cityName = address.getCityName();
            String countryName = address.getCountyName();

            // Order matters: getProvinceNames fills the city cache getCityNames reads, which fills
            // the county cache getCountyNames reads.
            List<String> provinceNames = repository.getProvinceNames();
            List<String> cityNames = repository.getCityNames(provinceName);
            List<String> countyNames = repository.getCountyNames(cityName);

            // The saved address is used only if all three names exist at their levels; a known
            // province and city with an unknown county falls back to the first province.
            if (provinceNames != null && provinceName != null && provinceNames.contains(provinceName)
                    && cityNames != null && cityName != null && cityNames.contains(cityName)
                    && countyNames != null && countryName != null && countyNames.contains(countryName)
                    ) {
                provinceWheel.setData(provinceNames);
                int provicentIndex = provinceNames.indexOf(provinceName);
                cityWheel.setData(cityNames);
                provinceWheel.setDefault(provicentIndex);
                cityWheel.setDefault(cityNames.indexOf(cityName));
                countyWheel.setData(countyNames);
                countyWheel.setDefault(countyNames.indexOf(countryName));
            } else {
                provinceWheel.setData(repository.getProvinceNames());
                provinceWheel.setDefault(0);
                String firstProvinceName = repository.getProvinceNames().get(0);
                cityWheel.setData(repository.getCityNames(firstProvinceName));
                cityWheel.setDefault(0);
                // Called again to get the first city name; it returns a new list and refreshes the
                // county cache.
                List<String> firstProvinceCityNames = repository.getCityNames(firstProvinceName);
                countyWheel.setData(repository.getCountyNames(firstProvinceCityNames.get(0)));
                countyWheel.setDefault(0);
            }
        } else {
            provinceWheel.setData(repository.getProvinceNames());
            provinceWheel.setDefault(0);
            String firstProvinceName = repository.getProvinceNames().get(0);
            cityWheel.setData(repository.getCityNames(firstProvinceName));
            cityWheel.setDefault(0);
            List<String> firstProvinceCityNames = repository.getCityNames(firstProvinceName);
            countyWheel.setData(repository.getCountyNames(firstProvinceCityNames.get(0)));
            countyWheel.setDefault(0);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window layout is set here, after the dialog and its window exist: full width, content
        // height, pinned to the bottom, and a tap outside cancels.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public String getSelectedProvince() {
        // Null before the view exists or before this wheel reported a selection.
        if (provinceWheel == null || provinceIndex < 0) {
            return null;
        }

        return provinceWheel.getData().get(provinceIndex);
    }

    public String getSelectedCounty() {
        if (countyWheel == null || countyIndex < 0) {
            return null;
        }

        return countyWheel.getData().get(countyIndex);
    }

    public String getSelectedCity() {
        if (cityWheel == null || cityIndex < 0) {
            return null;
        }

        return cityWheel.getData().get(cityIndex);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            this.dismiss();
        } else if (id == R.id.btn_enter) {
            // Blank objects filled by resolveRegion; a name not found at its level leaves that
            // object's id and name null.
            Region province = new Region();
            Region.City city = new Region.City();
            Region.District county = new Region.District();
            repository.resolveRegion(getSelectedProvince(), province, getSelectedCity(), city, getSelectedCounty(), county);
            // The listener may be absent, for example after the dialog is recreated; then confirm only dismisses.
            if (citySelectedListener != null) {
                citySelectedListener.onCitySelected(province, city, county);
            }
            this.dismiss();
        }
    }

    /**
     * Receives the resolved regions on confirm, before the dialog dismisses.
     */
    public interface CitySelectedListener {
        void onCitySelected(Region province, Region.City city, Region.District county);
    }
}
