/*
 * Hands out banner repositories bound to the application, creating a new BannerRepositoryImpl on
 * each call, so none is cached or shared between callers.
 */
package com.obbemex.shop.repository.impl;

import android.app.Application;
import android.content.Context;

import com.obbemex.shop.repository.main.BannerRepository;
import com.obbemex.shop.repository.main.MainRepositoryFactory;

public class MainRepositoryFactoryImpl implements MainRepositoryFactory {
    private Application application;

    public MainRepositoryFactoryImpl(Application application) {
        this.application = application;
    }

    @Override
    public Context context() {
        return application;
    }

    @Override
    public BannerRepository bannerRepository() {
        return new BannerRepositoryImpl(context());
    }

}
