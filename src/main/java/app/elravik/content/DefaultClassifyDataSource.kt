/*
 * ClassifyDataSource whose loadClassifyData always returns null, never a DataResult, for every
 * PageItem.
 */
package app.elravik.content

import d.d.k.caller.ViewSharedData
import app.result.DataResult
import d.d.k.x0.fragment.model.PageItem

class DefaultClassifyDataSource : ClassifyDataSource {
    override suspend fun loadClassifyData(imageSelectData: PageItem): DataResult<ViewSharedData>? {
        return null
    }
}
