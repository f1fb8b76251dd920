package com.huawei.scanner.qrcodemodule.codevaluedelete

import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.networkmodule.grs.GrsProcess
import com.huawei.scanner.networkmodule.network.NetWorkApi

class QrCodeValueNetWorkApi {
    companion object {
        private const val SERVER_PREFIX_URL = "https://"
    }

    private fun getServerBaseUrl(postfix: String): String {
        return SERVER_PREFIX_URL + GrsProcess.getInstance()
            .getSynGrsUrlRouteByIp(GrsConfig.ServiceKey.QRCODE.toString()) + postfix
    }

    fun <T> createNetWorkApi(serviceClass: Class<T>, postfix: String): T? {
        return NetWorkApi.createRxApi(serviceClass, getServerBaseUrl(postfix))
    }
}
