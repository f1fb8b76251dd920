package app.elravik.content

import d.d.k.caller.ViewSharedData
import app.result.DataResult
import d.d.k.x0.fragment.model.PageItem

interface ClassifyDataSource {
    /**
     * Null is a possible outcome apart from any DataResult, so callers must handle it.
     */
    suspend fun loadClassifyData(imageSelectData: PageItem): DataResult<ViewSharedData>?
}
