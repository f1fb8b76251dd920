/*
 * Drives loading for an object-shopping sheet: it caches bitmap selections, builds a fragment
 * loading strategy for a selection and broadcasts loading status. requestLoadingStrategy starts
 * from an initial strategy and refines it with a classification result when the initial strategy
 * asks for one. It fails when the final strategy has nothing to load. Status changes are posted as
 * new EventBus wrappers on a LiveData that starts at LOADING_START.
 */
package com.huawei.ixbeto.objectshoppingcompoundsheetcontent.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger
import app.loadingstrategy.LoadingStrategyFactory
import app.loadingstrategy.fragment.FragmentLoadingStrategy
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import app.result.DataResult
import com.huawei.common.exception.IllegalRequestParamsException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.ixbeto.objectsheetcontent.repo.ClassifyRepository
import com.huawei.ixbeto.shoppingsheetcontent.model.ShoppingModelImpl
import com.huawei.scanner.basicmodule.util.basic.EventBus
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ObjectShoppingViewModel : ViewModel() {
    companion object {
        private const val TAG = "ObjectShoppingViewModel"
    }

    /**
     * Builds both the initial strategy and the strategy derived from a classification result.
     */
    private val cvResultConverter = LoadingStrategyFactory()
    val classifyRepository = ClassifyRepository()
    val shoppingModel = ShoppingModelImpl()

    private val loadingStatusSource = MutableLiveData<EventBus<LoadingFinishAndSuccessStatus>>(
        EventBus(LoadingFinishAndSuccessStatus.LOADING_START))
    val loadingStatus: LiveData<EventBus<LoadingFinishAndSuccessStatus>> = loadingStatusSource

    /**
     * Only BitmapItem selections are cached, and null or other PageItem types are ignored.
     */
    fun classifySelection(selectData: PageItem?) {
        when (selectData) {
            null -> return
            !is BitmapItem -> return
            else -> classifyRepository.cacheImageSelect(selectData)
        }
    }

    /**
     * Returns Failure with IllegalRequestParamsException for a null or non-bitmap selection, and
     * Failure with ResultInvalidException when the chosen strategy needs no loading.
     */
    suspend fun requestLoadingStrategy(
        selectData: PageItem?,
        activity: Activity?,
    ): DataResult<FragmentLoadingStrategy> {
        Logger.logInfo(TAG, "requestLoadingStrategy enter")
        when (selectData) {
            null -> return DataResult.Failure(IllegalRequestParamsException())
            !is BitmapItem -> return DataResult.Failure(IllegalRequestParamsException())
            else -> {
                val defaultFragments = cvResultConverter.createInitLoadingStrategy(selectData)
                // Classification runs on the IO dispatcher; when the initial strategy does not ask
                // for it, a Failure is produced so the initial strategy is kept.
                val cvClassifyStrategy: DataResult<CvClassifyResult> = withContext(Dispatchers.IO) {
                    if (defaultFragments.isNeedFirstObjectClassify) {
                        Logger.logInfo(TAG, "isNeedFirstObjectClassify")
                        classifyRepository.requestClassifyResult(selectData, activity)
                    } else {
                        DataResult.Failure(ResultInvalidException())
                    }
                }
                // Any non-Success outcome, including a failed classification, falls back to
                // defaultFragments.
                val finalLoadingStrategy: FragmentLoadingStrategy =
                    if (cvClassifyStrategy is DataResult.Success) {
                        cvResultConverter.createLoadingStrategyAfterDetection(cvClassifyStrategy.payload)
                    } else {
                        defaultFragments
                    }
                if (!finalLoadingStrategy.isAnyLoadingNeeded()) {
                    Logger.error(TAG, "finalLoadingStrategy no content to load")
                    return DataResult.Failure(ResultInvalidException())
                }
                return DataResult.Success(finalLoadingStrategy)
            }
        }
    }

    fun notifyLoadingFinished(status: LoadingFinishAndSuccessStatus) {
        Logger.logInfo(TAG, "notifyLoadingFinished")
        // postValue allows calls from any thread; values posted before the main thread runs are
        // dropped in favour of the latest.
        loadingStatusSource.postValue(EventBus(status))
    }

    enum class LoadingFinishAndSuccessStatus {
        LOADING_START, LOADING_SUCCESS, LOADING_FAIL, LOADING_WEB_VIEW_FAIL
    }

}
