/*
 * Builds local repositories on top of the application: a new banner repository on every call, but
 * one shared user repository kept in the AbstractBeanFactory singleton registry.
 */
package com.obbemex.shop.repository.impl;

import android.app.Application;
import android.content.Context;

import com.obbemex.shop.repository.local.LocalBannerRepository;
import com.obbemex.shop.repository.local.LocalRepositoryFactory;
import com.obbemex.shop.repository.local.LocalUserRepository;

import org.dalmemex.bean.AbstractBeanFactory;

/**
 * 本地数据仓库的工厂实现类
 */

public class LocalRepositoryFactoryImpl extends AbstractBeanFactory
        implements LocalRepositoryFactory {
    private Application application;

    public LocalRepositoryFactoryImpl(Application application) {
        this.application = application;
    }

    @Override
    public Context context() {
        return application;
    }

    @Override
    public LocalBannerRepository bannerRepository() {
        return new LocalBannerRepositoryImpl(context());
    }

    @Override
    public LocalUserRepository userRepository() {
        // The first call creates the repository and registers it under this key; later calls find
        // the key and reuse that instance, so all callers share one SharedPreferences-backed user
        // store.
        boolean has = containsSingleton("LocalUserRepository");
        LocalUserRepository userRepository;
        if (has) {
            userRepository = (LocalUserRepository) getSingleton("LocalUserRepository");
        } else {
            userRepository = new LocalUserRepositoryImpl(context());
            registerSingleton("LocalUserRepository", userRepository);
        }
        return userRepository;
    }

}
