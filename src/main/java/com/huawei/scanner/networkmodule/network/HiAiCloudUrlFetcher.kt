/*
 * Looks up the HiAi cloud base host by passing the HIAI_BASE_URL key and the hiai_server.json file
 * name to ThirdPartyHostUtil.getValue and returning its result.
 */
package com.huawei.scanner.networkmodule.network

import com.huawei.scanner.basicmodule.util.business.ThirdPartyHostUtil

class HiAiCloudUrlFetcher {
    companion object {
        private const val HIAI_SERVER_FILE = "hiai_server.json"
        private const val HIAI_BASE_URL = "HIAI_BASE_URL"

        /**
         * 获取HiAi云侧的baseurl
         */
        @JvmStatic
        fun getHiAiBaseHost(): String =
            ThirdPartyHostUtil.getValue(HIAI_BASE_URL, HIAI_SERVER_FILE)
    }
}
