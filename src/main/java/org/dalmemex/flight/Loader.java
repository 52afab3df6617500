package org.dalmemex.flight;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 加载器
 */
public interface Loader {

    /**
     * 加载函数，可以将一个或多个路由注册的到{@link ResolverRegistry}
     * 当使用{@link ResolverRegistry#addResolver(Resolver)}及{@link ResolverRegistry#addLoader(Loader)}注册Loader或是Resolver时候，
     * 应该只有Loader里的Resolver被执行，注册的Loader不会立即执行。
     * 如果需要立即执行注册的Loader,应该在{@link Initializer#registerComponents(Registrar)}将此Loader注册到List<Loader>
     * @param registrar 注册者用于注册
     */
    void load(@NonNull Registrar registrar);

    /**
     * 判断此载入者是否可以载入指定uri的升级
     * 可以尝试对uri的包名进行判断。
     *
     * @param uri 搜索Uri
     * @return true:可以加载/false:不可以加载
     */
    boolean canLoad(@Nullable String uri);

}
