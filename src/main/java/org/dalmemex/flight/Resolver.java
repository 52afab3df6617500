package org.dalmemex.flight;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 资源地址的决定者
 * 请注意：
 * Resolver应该具备统一性与排他性。
 * 对于同一个path在resolve方法参数一样的情况下，返回的数据应该一致。
 */
public interface Resolver<T> {
    /**
     * 返回此{@link Resolver}身份标识
     * 不允许重复
     */
    @Nullable
    String getName();


    /**
     * Compared by Validator.supports to decide if the resolved value fits the target.
     */
    @NonNull
    Class<T> getType();
    /**
     * 获取最终资源Path
     * @param request 请求对象
     * @return {@link Nullable} 如果返回{@link Nullable}将立即终止解释流程
     */
    @Nullable
    T resolve(@NonNull Object target, @NonNull Request2 request);

}
