/*
 * Builds the storage locations and the download request for the page detection model from the
 * injected ResIdsInfo. queryData targets the filesDir/pageDetect/ folder, while queryPath points
 * at filesDir/idsResources/path2/<resId>/, where the engine checks for and loads the model.
 */
package com.huawei.ixbeto.ocrmodule.localdetect

import com.huawei.common.bean.IdsQueryData
import com.huawei.pagedetectsdk.ResIdsInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PageDetectResourceHelper : KoinComponent {
    private val resIdsInfo: ResIdsInfo by inject()

    /**
     * Lazy, so it is computed once, on the first queryData call.
     */
    private val downloadPath: String by lazy {
        (BaseAppUtil.getContext().filesDir.absolutePath + File.separator + FILE_NAME
                + File.separator)
     }

     val resId: String
        get() = resIdsInfo.resId

    fun queryData(): IdsQueryData {
        return IdsQueryData(downloadPath, resIdsInfo.resId, resIdsInfo.version,
            resIdsInfo.domain)
    }

    /**
     * Rebuilt on every call; QUERY_PATH supplies its own slashes, so files dir /x/files with resId
     * abc gives /x/files/idsResources/path2/abc/.
     */
    fun queryPath(): String {
        return (BaseAppUtil.getContext().filesDir.absolutePath + QUERY_PATH + resIdsInfo.resId
                + File.separator)
    }

    companion object {
        private const val FILE_NAME = "pageDetect"
        private const val QUERY_PATH = "/idsResources/path2/"
    }
}
