/*
 * Registers a KoinHost service under an ARouter path; its getKoin and init pass straight through
 * to the interface defaults.
 */
package app.routing

import android.content.Context
import d.d.k.x0.koin.KoinHost
import com.alibaba.android.arouter.facade.annotation.Route
import org.koin.core.Koin

@Route(path = "/CodeScanBottomSheet/QrCodeFragmentFetcher")
class QrCodeFetcherService : KoinHost {
    override fun getKoin(): Koin = super.getKoin()

    override fun init(context: Context?) {
        super.init(context)
    }
}
