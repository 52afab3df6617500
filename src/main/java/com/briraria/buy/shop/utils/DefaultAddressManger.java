/*
 * Keeps one cached default delivery address for the whole process and hands it to callers through
 * OnAddressLoadedListener. getInstance returns the single manager. getDeafaultAddress answers from
 * the static cache when it holds a value; otherwise it asks ShopService for the address and fills
 * the cache when the reply is non-null. updateDefaultAddress lets other code overwrite the cache,
 * so later lookups skip the request.
 */
package com.briraria.buy.shop.utils;

import android.content.Context;

import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.shop.service.ShopService;
import com.obbemex.shop.repository.data.AddressBean;

public class DefaultAddressManger {

   private static  DefaultAddressManger instance;
    /**
     * Static, so all callers share it. Null until the first successful load or update, and this
     * class never sets it back to null.
     */
    private static AddressBean maddressBean=null;

    private DefaultAddressManger(){

    }

    public static  DefaultAddressManger getInstance(){
        if(instance==null){
            synchronized (DefaultAddressManger.class){
                instance=new DefaultAddressManger();
            }
        }
        return instance;
    }
    /**
     * Calls the listener at most once per call: synchronously from the cache when it is filled, or
     * later from the request callbacks. A null listener is allowed; the request still runs and
     * still fills the cache.
     */
    public  void  getDeafaultAddress(final Context context , final  OnAddressLoadedListener onDefaultAddressLoadSuccess){
        if(maddressBean==null){
            ShopService.getInstance().getDefaultAddress(context, new DataRequestListener<AddressBean>(AddressBean.class) {

                @Override
                public void enableProgress(boolean enableProgress) {
                    super.enableProgress(enableProgress);
                    // Turning progress on triggers a second call with false, so the base listener
                    // ends with progress off. The false call does not enter this branch again.
                    if (enableProgress){
                        enableProgress(false);
                    }
                }

                @Override
                public void onSuccess(AddressBean addressBean) {
                    super.onSuccess(addressBean);
                    // A null body counts as a failure and leaves the cache unchanged.
                    if(addressBean!=null){
                        maddressBean=addressBean;
                        if(onDefaultAddressLoadSuccess!=null){
                            onDefaultAddressLoadSuccess.onSuccess(addressBean);
                        }
                    }else{
                        if(onDefaultAddressLoadSuccess!=null){
                            onDefaultAddressLoadSuccess.onFailure();
                        }
                    }

                }

                @Override
                public void onFailure(Throwable e, int errorNo, String strMsg) {
                    super.onFailure(e, errorNo, strMsg);
                    if(onDefaultAddressLoadSuccess!=null){
                        onDefaultAddressLoadSuccess.onFailure();
                    }

                }
            });
        }else{
            if(onDefaultAddressLoadSuccess!=null){
                onDefaultAddressLoadSuccess.onSuccess(maddressBean);
            }

        }
    }

    public   void  updateDefaultAddress(AddressBean addressBean){
        // Null is ignored, so passing a cleared value cannot wipe the cached address.
        if(addressBean!=null){
            maddressBean=addressBean;
        }

    }

    public  interface  OnAddressLoadedListener{
        public void onSuccess(AddressBean addressBean);
        public void onFailure();
    }
}
