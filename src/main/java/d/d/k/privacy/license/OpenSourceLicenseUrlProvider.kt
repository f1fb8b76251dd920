package d.d.k.privacy.license

import app.label.LabelProvider
import com.huawei.ixbeto.hitouchcommon.common.util.IxbetoUrlFetchUtil

/**
 * 开源声明url获取类
 *
 */
class OpenSourceLicenseUrlProvider : LabelProvider {

    override val label: String get() {
        // Looked up by key on every call; the label is the fetched URL.
        return IxbetoUrlFetchUtil.fetchFilePathUrl(
            "IXBETO_OPEN_SOURCE_LICENSE"
        )
    }
}
