package org.dalmemex.flight;

import android.support.annotation.Nullable;

/**
 * 对{@link Resolver}进行管理和检索的注册表
 * <请注意>
 * 允许自定义实现
 * 不应该在运行期间加入List<Loader>里的{@link Loader}和{@link Resolver}。
 * 如果立即使用它们，应该在提交前添加到{@link org.dalmemex.flight.ResolverRegistry}的实现中
 * </请注意>
 */
public interface ResolverRegistry extends Registrar {

    /**
     * 通过uri进行Resolver的搜索
     * @param uri 目标Uri
     * @return {@link Resolver}
     */
    @Nullable
    Resolver findResolver(String uri);

}
