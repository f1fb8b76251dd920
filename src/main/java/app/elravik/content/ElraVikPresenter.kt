/*
 * Presenter contract that joins Controller and LifecycleAware with visibility, refresh, teardown
 * and repository-binding calls.
 */
package app.elravik.content

import app.ixbeto.sheet.contract.LifecycleAware
import app.ocr.result.Controller
import com.huawei.ixbeto.objectsheetcontent.repo.ClassifyRepository

interface ElraVikPresenter : Controller, LifecycleAware {
    fun isShowing(): Boolean
    fun refresh()
    fun destroy()
    fun bindRepository(repository: ClassifyRepository)
}
