package org.dalmemex.flight;

/**
 * Sink for resolvers and loaders, used at init time and by loaders.
 */
public interface Registrar {
    /**
     * 将一个资源解释者注册
     * @param resolver 资源解释者
     */
    void addResolver(Resolver resolver);

    /**
     * 将一个加载器注册
     * @param loader 加载器
     */
    void addLoader(Loader loader);

}
