/*
 * Extends RepositoryFactory with an accessor for the banner repository.
 */
package com.obbemex.shop.repository.main;

import com.obbemex.shop.repository.core.RepositoryFactory;

public interface MainRepositoryFactory extends RepositoryFactory {
    BannerRepository bannerRepository();
}
