package com.huawei.hag.abilitykit.proguard

/**
 * The response step of a skill distribution request: runs the request case and hands its body to
 * the callback.
 */
class ResponseCase {
    private var dataCloudService: DataCloudService? = null
    private var disService: DisService? = null
    private var requestCase: RequestCase? = null
    private var fetchCase: FetchCase? = null

    fun setup(dataCloudService: DataCloudService, disService: DisService) {
        this.dataCloudService = dataCloudService
        this.disService = disService
    }

    fun setRequestCase(requestCase: RequestCase) {
        this.requestCase = requestCase
    }

    fun setFetchCase(fetchCase: FetchCase) {
        this.fetchCase = fetchCase
    }

    fun request(callback: Callback) {
        callback.onResult(requestCase?.request())
    }

    interface Callback {
        fun onResult(body: String?)
    }
}
