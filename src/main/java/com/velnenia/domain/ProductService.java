package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.DefaultAddress;
import com.velnenia.domain.model.DeliveryAddress;
import java.util.List;

/**
 * Delivery addresses: list (listProducts), get (getProduct), add (createProduct), edit
 * (updateProduct), delete (deleteProduct), the default one (getProductCategories).
 */
public interface ProductService {

    Observable<String> createProduct(String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district);

    Observable<String> updateProduct(String id, String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district);

    Observable<String> deleteProduct(String id);

    Observable<DeliveryAddress> getProduct(String id);

    Observable<List<DeliveryAddress>> listProducts(int page, int size);

    Observable<DefaultAddress> getProductCategories();
}
