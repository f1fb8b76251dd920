/*
 * Fetches, caches and hands out PKI tokens per cloud host, and builds request headers that carry
 * them. Support is checked first by fetching PKI certificates through the auth client, and
 * timed-out fetches are remembered. Initialization or refresh starts one background job per host
 * that loads a saved token or requests a new one and stores valid results in an in-memory cache.
 * Readers call getPkiTokenWithHost, which waits for all pending jobs and then reads the cache. The
 * shared maps and flags are plain fields touched both by callers and by the IO-scope jobs.
 */
package com.huawei.ixbeto.pkimodule

import androidx.annotation.VisibleForTesting

import app.log.Logger
import app.util.FlagUtils
import app.util.PackageUtil
import app.host.HostUrlProvider
import app.host.storage.TokenStorageHelper
import app.host.token.PkiTokenResult

import com.huawei.ixbeto.pkimodule.client.PkiAuthClientApi
import com.huawei.ixbeto.pkimodule.request.CloudPkiTokenRequest
import com.huawei.ixbeto.pkimodule.request.CloudRequestHead
import com.huawei.ixbeto.pkimodule.request.PkiRequestInfo
import com.huawei.ixbeto.pkimodule.request.huashan.HuaShanCloudPkiTokenRequest
import com.huawei.ixbeto.pkimodule.request.huashan.HuaShanCloudRequestHead
import com.huawei.ixbeto.pkimodule.request.vision.HiVisionCloudRequestHead
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

@Singleton
class PkiTokenManager @Inject constructor() : KoinComponent {

    /**
     * Every token job is launched here, so the jobs run on the IO dispatcher independently of the
     * caller's coroutine.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val authClientApi: PkiAuthClientApi = get()
    private val tokenStorageHelper: TokenStorageHelper = get()

    private var initialized: Boolean = false

    /**
     * Holds one pending job per host; an entry blocks a second launch for that host until
     * waitForPkiTokenJobsComplete awaits and clears all of them.
     */
    private var initializeJobs: HashMap<String, Deferred<Unit>> = hashMapOf()

    /**
     * Keyed by the hostName carried inside each token result, not by the host argument the job was
     * started with.
     */
    private val tokenCache: HashMap<String, PkiTokenResult> = hashMapOf()

    /**
     * Fetched certificates are kept once non-empty; an empty value makes every getPkiCerts call
     * fetch again.
     */
    private var pkiCerts: String = ""

    private var pkiTimedOut: Boolean = false

    private var timeoutTimestamp: Long = 0L

    private val hiVisionCloudHead: CloudRequestHead = get<HiVisionCloudRequestHead> { parametersOf(this) }

    private val huaShanCloudHead: CloudRequestHead = get<HuaShanCloudRequestHead> { parametersOf(this) }

    /**
     * Keyed by head names, not host URLs; callers of the header methods must pass one of these two
     * names.
     */
    private val requestHeadInfos: HashMap<String, CloudRequestHead> by lazy {
        hashMapOf(
            HOST_NAME_HIVISION_REQUEST_HEAD to hiVisionCloudHead,
            HOST_NAME_HUASHAN_REQUEST_HEAD to huaShanCloudHead
        )
    }

    private val huaShanTokenRequest: CloudPkiTokenRequest =
        get<HuaShanCloudPkiTokenRequest> { parametersOf(huaShanCloudHead) }

    /**
     * Only the HuaShan host is listed, and it is dropped when its URL is blank, so this map may be
     * empty and no jobs get launched.
     */
    private val requestHosts: HashMap<String, CloudPkiTokenRequest> by lazy {
        hashMapOf(HostUrlProvider.getHuaShanHost() to huaShanTokenRequest).filterKeys {
            it.isNotBlank()
        } as HashMap<String, CloudPkiTokenRequest>
    }

    suspend fun initPkiToken() {
        Logger.logInfo(TAG, "initPkiToken begin")
        if (!isSupportPki()) {
            Logger.logInfo(TAG, "initPkiToken not support")
            return
        }
        // initialized is set only after jobs are launched, so a call made while offline leaves it
        // false and a later call tries again.
        if (initialized) {
            Logger.logInfo(TAG, "initPkiToken already init")
            return
        }
        doInitPkiToken()
    }

    suspend fun refreshPkiToken(host: String = "") {
        Logger.logInfo(TAG, "refreshPkiToken begin")
        if (!isSupportPki()) {
            Logger.logInfo(TAG, "refreshPkiToken not support")
            return
        }
        // A non-empty host clears only that host's stored and cached token; it relaunches a job
        // only if the host is in requestHosts.
        if (host.isNotEmpty()) {
            tokenStorageHelper.clearSavedToken(host)
            tokenCache.remove(host)
            requestHosts[host]?.let { initRequestJob(host, it) }
            Logger.logInfo(TAG, "refreshPkiToken launch end")
            return
        }
        requestHosts.keys.forEach {
            tokenStorageHelper.clearSavedToken(it)
            tokenCache.remove(it)
        }
        requestHosts.forEach { initRequestJob(it.key, it.value) }
        Logger.logInfo(TAG, "refreshPkiToken launch end")
    }

    private suspend fun doInitPkiToken() {
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.logInfo(TAG, "doInitPkiToken network not connect, pass")
            return
        }
        // Touching requestHosts here forces its lazy creation on an IO thread before it is read
        // below.
        withContext(Dispatchers.IO) {
            requestHosts
        }
        // The HuaShan host is only used outside the scanner package, in legacy mode and in the Chinese zone
        if (PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner")
            || !FlagUtils.isLegacyMode() || !CustomConfigurationUtil.isChineseZone()
        ) {
            requestHosts.remove(HostUrlProvider.getHuaShanHost())
        }
        requestHosts.forEach { initRequestJob(it.key, it.value) }
        // Reached only with a connected network; the jobs may still be running or may still fail.
        initialized = true
        Logger.logInfo(TAG, "doInitPkiToken launch end")
    }

    @VisibleForTesting
    internal suspend fun waitForPkiTokenJobsComplete() {
        Logger.logInfo(TAG, "waitForPkiTokenJobsComplete begin, has init: $initialized")
        if (!isSupportPki()) {
            Logger.logInfo(TAG, "waitForPkiTokenJobsComplete not support")
            return
        }
        if (!initialized) {
            doInitPkiToken()
        }
        // awaitAll rethrows the first failure among the jobs; in that case the map is not cleared.
        initializeJobs.values.awaitAll()
        initializeJobs.clear()
        Logger.logInfo(TAG, "waitForPkiTokenJobsComplete end")
    }

    private suspend fun initRequestJob(host: String, cloudPkiTokenRequest: CloudPkiTokenRequest) {
        if (initializeJobs.containsKey(host)) {
            Logger.debug(TAG, "request $host already init")
            return
        }
        // Certificates are read once before launching, so the job uses this snapshot; a timed-out
        // read yields an empty string.
        val currentPkiCerts = getPkiCerts().orEmpty()
        initializeJobs[host] = scope.async {
            updateTokenWithHost(currentPkiCerts, host, cloudPkiTokenRequest)
        }
    }

    private suspend fun updateTokenWithHost(
        currentPkiCerts: String,
        host: String,
        pkiTokenRequest: CloudPkiTokenRequest
    ) {
        // The load or request is cut off after 5000 ms; on timeout nothing is cached or saved and
        // the cached entry stays absent.
        withTimeoutOrNull(TIMEOUT_TOKEN_REQUEST) {
            val savedToken = tokenStorageHelper.getTokenFromSharedPref(host)
            Logger.logInfo(TAG, "updateTokenWithHost, tokenFromFile not empty: ${savedToken?.isValid()}")
            // A stored token is reused only while it is valid and the current time is before its
            // expirationTime.
            if (savedToken != null && savedToken.isValid() && isTokenValid(savedToken)) {
                tokenCache[savedToken.hostName] = savedToken
                return@withTimeoutOrNull
            }
            Logger.logInfo(TAG, "updateTokenWithHost, need to request token")
            val pkiRequestInfo = PkiRequestInfo(currentPkiCerts)
            // A null response becomes an empty result, which is saved and cached only if it
            // reports itself valid.
            val newPkiToken = pkiTokenRequest.requestForPkiToken(pkiRequestInfo) ?: PkiTokenResult()
            Logger.logInfo(TAG, "updateTokenWithHost, request token not empty: ${newPkiToken.isValid()}")
            if (newPkiToken.isValid()) {
                tokenStorageHelper.saveTokenToSharedPref(newPkiToken)
                tokenCache[newPkiToken.hostName] = newPkiToken
            }
        }
    }

    suspend fun getRequestHeadMapWithPkiToken(host: String): Map<String, String> {
        val requestHead = requestHeadInfos[host]
        // The HiVision head is always returned without a token; any other known name gets the
        // token head, and an unknown name gets an empty map.
        if (host == HOST_NAME_HIVISION_REQUEST_HEAD) {
            return requestHead?.getRequestHeadWithoutPkiToken() ?: emptyMap()
        }
        return requestHead?.getRequestHeadWithPkiToken() ?: emptyMap()
    }

    private fun isTokenValid(tokenResult: PkiTokenResult) =
        System.currentTimeMillis() < tokenResult.expirationTime

    private suspend fun getPkiCerts(): String? {
        // Bounded at 600 ms; a null result means the fetch timed out, which isSupportPki records.
        return withTimeoutOrNull(TIMEOUT_GET_CERTS) {
            if (pkiCerts.isEmpty()) {
                pkiCerts = authClientApi.getPkiCerts()
            }
            pkiCerts
        }
    }

    suspend fun isSupportPki(): Boolean {
        Logger.logInfo(TAG, "isSupportPki start")
        // After a certificate request timed out, skip the check for a while
        val isExpired = System.currentTimeMillis() - timeoutTimestamp < TIMEOUT_IGNORE_PKI_REQUEST
        if (pkiTimedOut && isExpired) {
            Logger.logInfo(TAG, "isSupportPki ignore end")
            return false
        }
        val certs = getPkiCerts()
        if (certs == null) {
            pkiTimedOut = true
            timeoutTimestamp = System.currentTimeMillis()
            Logger.logInfo(TAG, "isSupportPki timeout end")
            return false
        }
        pkiTimedOut = false
        Logger.logInfo(TAG, "isSupportPki end")
        // A fetch that finishes but returns blank certificates means PKI is unsupported, without
        // starting the ignore window.
        return certs.isNotBlank()
    }

    suspend fun getPkiTokenWithHost(host: String): String {
        Logger.logInfo(TAG, "getPkiTokenWithHost begin")
        // Waiting and the cache read run on the main dispatcher; a missing or invalid cached token
        // yields an empty string.
        val tokenResult = withContext(Dispatchers.Main) {
            getPkiTokenAfterJobComplete(host)
        }
        val pkiToken = tokenResult?.takeIf { pkiTokenResult ->
            pkiTokenResult.isValid()
        }?.pkiToken.orEmpty()
        Logger.logInfo(TAG, "getPkiTokenWithHost end, token not empty: ${pkiToken.isNotEmpty()}")
        return pkiToken
    }

    suspend fun addPkiTokenToRequestHead(host: String, requestHeadMap: Map<String, String>): Map<String, String> {
        val requestHead = requestHeadInfos[host]
        // With no head registered under this name, the caller's map comes back unchanged.
        return requestHead?.addPkiTokenToRequestHead(requestHeadMap) ?: requestHeadMap
    }

    private suspend fun getPkiTokenAfterJobComplete(host: String): PkiTokenResult? {
        // This may itself run initialization if it has not happened yet, so the first token read
        // can trigger the network requests.
        waitForPkiTokenJobsComplete()
        return tokenCache[host]
    }

    companion object {
        private const val TAG = "PkiTokenManager"

        private const val HOST_NAME_HIVISION_REQUEST_HEAD = "hivision_head"
        private const val HOST_NAME_HUASHAN_REQUEST_HEAD = "huashan_head"

        private const val TIMEOUT_TOKEN_REQUEST = 5000L
        private const val TIMEOUT_GET_CERTS = 600L
        private const val TIMEOUT_IGNORE_PKI_REQUEST = 5 * 60 * 1000L
    }
}
