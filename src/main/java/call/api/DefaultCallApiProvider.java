/*
 * Returns a new PropertiesCallApiImpl on every call, without caching it.
 */
package call.api;

import call.api.impl.PropertiesCallApiImpl;

/**
 * 默认调用接口
 *
 */
public class DefaultCallApiProvider extends CallApiProvider {
    @Override
    public PropertyCallApi createApi() {
        return new PropertiesCallApiImpl();
    }
}
