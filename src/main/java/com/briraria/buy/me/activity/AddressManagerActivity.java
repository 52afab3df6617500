/*
 * Lists the user's delivery addresses from the address endpoint, with the default one moved to the
 * top, and lets the user add, edit, delete or mark one as default. A successful delete or
 * set-default request, or a RESULT_OK return with request code 4096, calls startLoading again so
 * the list is refetched from the server. The fetch result toggles two local panels, a container
 * and an empty-state panel. Tapping a row sends that address back as the activity result and
 * closes the screen.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.SwipeListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.adapter.AddressListAdapter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.obbemex.shop.repository.data.AddressBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AddressManagerActivity extends SwipeListActivity {
    /**
     * Intent extra key under which onItemClick returns the chosen AddressBean to the caller.
     */
    public static final String KEY_ADDRESS_MANAGER_RESULT = "key_address_result";
    /**
     * Set in createAdapter, keeping the concrete adapter type so row callbacks can be attached.
     */
    private AddressListAdapter mAdapter;

    /**
     * Package-visible rather than private so the generated ViewBinder can assign it; unbind sets
     * it back to null.
     */
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initiate toolbar
        initToolBar();

        // Both panels stay hidden until the first fetch decides which one to show.
        mLlEmpty.setVisibility(View.GONE);
        mLlContainer.setVisibility(View.GONE);

        // Pull-to-refresh is off; reloads here come from explicit startLoading calls.
        setPullToRefreshEnable(false);
        startLoading();
    }

    /**
     * Plain launch: no result reaches the caller, even though a row tap still calls setResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Used when the caller wants an address back; it arrives under requestCode with the bean
     * stored at KEY_ADDRESS_MANAGER_RESULT.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        getCustomToolbar().setTitle("管理收货地址");
        // The back arrow goes through onBackPressed, so it behaves like the system back key.
        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public View createRecyclerContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_address_manager, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Registers this layout's RecyclerView and refresh layout with the base class;
        // mSwipeRefreshViewHelper is inherited state.
        setRecyclerView(rv);
        View refreshView = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshViewHelper.initRefreshView(refreshView, this);
        return view;
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        mAdapter = new AddressListAdapter(this);
        // None of the row actions change the list locally; each relies on a reload after server
        // success or on the editor's result.
        mAdapter.setItemClickCallBack(new AddressListAdapter.ItemClickEvent() {
            @Override
            public void onEdit(AddressBean addressBean) {
                AddressEditActivity.startEditorResult(AddressManagerActivity.this, addressBean);
            }

            @Override
            public void onDeleted(final AddressBean addressBean) {
                final AlertDialogFragment alertDialogFrag = new AlertDialogFragment();
                alertDialogFrag.setMessage("确定删除此地址吗？").setPositiveButton(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request is sent only from the positive button; cancelling
                        // just dismisses the dialog.
                        deleteAddress(addressBean);
                        alertDialogFrag.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogFrag.dismiss();
                    }
                }).show(getSupportFragmentManager());
            }

            @Override
            public void setDefault(AddressBean addressBean) {
                setDefaultAddress(addressBean);
            }
        });

        return mAdapter;
    }

    @Override
    public void onStartLoading() {
        MyHttpRequest request = new MyHttpRequest(this);
        // GET with no parameters; the listener parses items as AddressBean, so object arrives as a
        // List of them or null.
        request.get(UrlCenter.ADDRESSES, null, new ListDataRequestListener(this, AddressBean.class) {
            @Override
            public void onStart(Context context, String requestUrl) {
                super.onStart(context, requestUrl);
            }

            @Override
            public void onSuccess(Object object) {
                // If the bound panels are already null after unbind, the result goes to the base
                // listener without touching views.
                if (mLlContainer == null || mLlEmpty == null) {
                    super.onSuccess(object);
                    return;
                }

                // Existing rows are cleared first so a reload replaces the previous list instead
                // of mixing with it.
                if (object != null && !((List) object).isEmpty()) {
                    List<AddressBean> itemData = (List<AddressBean>) object;
                    getData().clear();
                    // Sorting runs before super.onSuccess so the default address is already first
                    // when rows are shown.
                    sortData(itemData);
                    super.onSuccess(itemData);
                    getAdapter().notifyDataSetChanged();
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                } else {
                    getData().clear();
                    super.onSuccess(object);

                    // The empty message shown here is mLlEmpty from this screen's layout, so the
                    // base class empty view is hidden and the data view kept visible.
                    getEmptyView().setVisibility(View.GONE);
                    getDataView().setVisibility(View.VISIBLE);

                    mLlContainer.setVisibility(View.GONE);
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    /**
     * Moves the first address flagged default to index 0, keeping the others in order; for example
     * [A, B*, C] becomes [B*, A, C]. Null or single-item lists are left as they are, and the list
     * is changed in place.
     */
    private void sortData(List<AddressBean> listData) {
        if (listData == null || listData.size() <= 1) {
            return;
        }

        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isDefault()) {
                AddressBean temp = listData.get(i);
                listData.remove(listData.get(i));
                listData.add(0, temp);
                // Returning right after the move stops the loop from walking indices that have
                // just shifted.
                return;
            }
        }
    }

    private void deleteAddress(AddressBean addressBean) {
        MyHttpRequest request = new MyHttpRequest(this);
        // DELETE on the address's own URL built from its id; the String response is not used.
        request.delete(UrlCenter.ADDRESSES + "/" + addressBean.getId(), null, new DataRequestListener(String.class) {
            @Override
            public void enableProgress(boolean flag) {
                super.enableProgress(flag);
            }

            @Override
            public void onStart(Context context, String requestUrl) {
                super.onStart(context, requestUrl);
            }

            @Override
            public void onSuccess(Object o) {
                // On failure the server message is toasted and the list is left unchanged.
                startLoading();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(AddressManagerActivity.this, strMsg);
            }
        });
    }

    private void setDefaultAddress(AddressBean addressBean) {
        MyHttpRequest request = new MyHttpRequest(this);
        // The PUT body repeats every address field from the bean alongside is_default true, not
        // just the flag.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("username", addressBean.getUsername());
            jobj.put("phone", addressBean.getPhone());
            jobj.put("province", addressBean.getProvince());
            jobj.put("city", addressBean.getCity());
            jobj.put("district", addressBean.getDistrict());
            jobj.put("detail", addressBean.getDetail());
            jobj.put("is_default", true);

            // Sent only if every JSON put succeeds; a JSONException skips the request and only
            // prints the stack trace.
            request.put(UrlCenter.ADDRESSES + "/" + addressBean.getId(), jobj, new DataRequestListener<Object>(Object.class) {

                @Override
                public void enableProgress(boolean flag) {
                    super.enableProgress(flag);
                }

                @Override
                public void onStart(Context context, String requestUrl) {
                    super.onStart(context, requestUrl);
                }

                @Override
                public void onSuccess(Object object) {
                    // The reload lets sortData move the new default to the top.
                    startLoading();
                    super.onSuccess(object);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    EasyToast.showToast(AddressManagerActivity.this, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btn_add_address, R.id.btn_add_new_address})
    public void onViewClicked(View view) {
        // Both buttons lead to the same add screen, started for a result.
        switch (view.getId()) {
            case R.id.btn_add_address:
            case R.id.btn_add_new_address:
                AddressEditActivity.startAddForResult(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4096 with RESULT_OK triggers a reload; other codes or a cancelled
        // result leave the list as it is.
        if (requestCode == 4096 && resultCode == RESULT_OK) {
            //更新
            startLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // Guards against a missing adapter or data list before indexing by position.
        if (getAdapter() == null
                || getAdapter().getData() == null) {
            return;
        }
        Object object = getAdapter().getData().get(position);

        // Only AddressBean rows can be returned; other items are ignored.
        if (object == null || !(object instanceof AddressBean)) {
            return;
        }

        AddressBean addressBean = (AddressBean) object;
        Intent intent = new Intent();
        // Returns the tapped address with RESULT_OK and closes, which is how startForResult
        // callers receive the selection.
        intent.putExtra(KEY_ADDRESS_MANAGER_RESULT, addressBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
