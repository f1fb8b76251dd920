/*
 * Registers the PKI token classes with Koin so callers get them from the container; the token
 * manager is shared, and the request heads and token request take their argument as a parameter
 * when resolved.
 */
package com.huawei.ixbeto.pkimodule.di

import app.host.storage.TokenStorageHelper
import pki.auth.PkiAuthClient
import com.huawei.ixbeto.pkimodule.PkiTokenManager
import com.huawei.ixbeto.pkimodule.client.PkiAuthClientApi
import com.huawei.ixbeto.pkimodule.request.CloudRequestHead
import com.huawei.ixbeto.pkimodule.request.huashan.HuaShanCloudPkiTokenRequest
import com.huawei.ixbeto.pkimodule.request.huashan.HuaShanCloudRequestHead
import com.huawei.ixbeto.pkimodule.request.huashan.HuaShanPkiTokenResultConverter
import com.huawei.ixbeto.pkimodule.request.vision.HiVisionCloudRequestHead
import com.huawei.ixbeto.pkimodule.request.vision.HiVisionPkiTokenResultConverter
import org.koin.dsl.module

val pkiModule = module {
    factory { PkiAuthClientApi() }
    // One instance for the whole container, while the factory entries build a new object on each
    // resolution.
    single { PkiTokenManager() }
    // Resolving this without a CloudRequestHead parameter fails.
    factory { (requester: CloudRequestHead) ->
        HuaShanCloudPkiTokenRequest(requester)
    }
    // The constructor argument is looked up in this container by type.
    factory { TokenStorageHelper(get()) }
    factory { HiVisionPkiTokenResultConverter() }
    factory { HuaShanPkiTokenResultConverter() }
    factory { (provider: PkiTokenManager) ->
        HiVisionCloudRequestHead(provider)
    }
    factory { (provider: PkiTokenManager) ->
        HuaShanCloudRequestHead(provider)
    }
    // Runs again on every resolution, reading the builder's client each time.
    factory { PkiAuthClient.getBuilder().client }
}
