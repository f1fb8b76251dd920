/*
 * Builds a header map from device details plus the caller's ability id and URL, then posts it
 * through the inherited httpApi and returns the parsed result as a Flowable. The two overrides
 * supply the service key and base path the base client asks for. initHttpApi runs before each
 * request so httpApi is set when the wrapper reads it.
 */
package com.huawei.scanner.shoppingmodule.httpconnect

import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.networkmodule.bean.BasicResultBean
import com.huawei.scanner.networkmodule.grs.GrsConfig
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

class JdUrlTransServerClient<T : BasicResultBean> : BaseShoppingServerClient() {

    companion object {
        private const val TAG = "ShoppingServerClient"
    }

    override fun getGrsKey(): String {
        return GrsConfig.ServiceKey.SHOPTEST.toString()
    }

    override fun getPath(): String {
        return "/hivision/api/domesticv1/"
    }

    /**
     * Country and category are fixed values. Entries put after setPara replace any entry it wrote
     * under the same key, so the explicit version, brand and request fields always win.
     */
    fun provideTranslateUrlResult(hagAbilityId: String, unTransformedUrl: String): Flowable<T> {
        val headToSever: MutableMap<String, String> = HashMap(16)
        OsInfoUtil.setPara(headToSever)
        headToSever["emuiVer"] = OsInfoUtil.getEmuiVersion()
        headToSever["hmosVer"] = OsInfoUtil.getHmOsVersion()
        headToSever["osBrand"] = OsInfoUtil.getOsBrand()
        headToSever["countryCode"] = "CN"
        headToSever["category"] = "transformUrl"
        headToSever["hagAbilityId"] = hagAbilityId
        headToSever["unTransformedUrl"] = unTransformedUrl
        Logger.info(TAG, "performance provideTranslateUrlResult postToHwServer")
        return postHwServerToTransUrl(headToSever)
    }

    /**
     * initHttpApi runs as soon as this is called, but the request waits for a subscriber.
     * Flowable.just emits once, and map then performs the request on the computation scheduler, so
     * the stream yields one item or an error.
     */
    private fun postHwServerToTransUrl(headToSever: Map<String, String>): Flowable<T> {
        initHttpApi()
        val shoppingWrapper = ShoppingTransUrlRequestWrapper()
        return Flowable.just(TAG)
                .subscribeOn(Schedulers.computation())
                .map {shoppingWrapper.requestForShoppingTransUrlResult(httpApi, headToSever)} as Flowable<T>
    }
}
