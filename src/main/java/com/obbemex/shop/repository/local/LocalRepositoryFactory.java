/*
 * Extends RepositoryFactory with accessors for the locally stored user and banner repositories.
 */
package com.obbemex.shop.repository.local;

import com.obbemex.shop.repository.core.RepositoryFactory;

public interface LocalRepositoryFactory extends RepositoryFactory {
    LocalUserRepository userRepository();
    LocalBannerRepository bannerRepository();
}
