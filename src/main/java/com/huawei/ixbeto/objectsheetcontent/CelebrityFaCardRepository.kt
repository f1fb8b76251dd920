/*
 * Checks whether a celebrity card may be requested and, if so, fetches it. requestFaCards runs
 * guard checks in a fixed order, each returning a Failure with its own exception type. If all
 * pass, it resolves a FaCardView from Koin with the app context, initializes it and fetches cards
 * on the IO dispatcher, then wraps the result. The whole sequence, including both IO calls, runs
 * under one 3000 ms budget.
 */
package com.huawei.ixbeto.objectsheetcontent

import com.huawei.common.exception.IllegalRequestParamsException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.CardInputUtils
import com.huawei.hag.abilitykit.proguard.CelebrityCardInput
import com.huawei.hag.abilitykit.proguard.FaCardRepository
import com.huawei.hag.abilitykit.proguard.FaCardView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.RequestResult
import com.huawei.ixbeto.fafactory.FaCardViewWrapper
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.SelectRectNotMatchException
import com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions.TargetPackageNotMatchException
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Requests celebrity FA cards. Every failure comes back as RequestResult.Failure, except a timeout.
 */
class CelebrityFaCardRepository : FaCardRepository, KoinComponent {

    override suspend fun requestFaCards(selectData: CardInput): RequestResult<FaCardViewWrapper> =
            withTimeout(3000L) {
                val context = BaseAppUtil.getContext()
                // This check comes before any input check, so while "com.huawei.scanner" is
                // installed even valid input fails with TargetPackageNotMatchException.
                if (PackageInstallChecker.isPackageInstalled(context, "com.huawei.scanner")) {
                    Logger.info("CelebrityFaCardRepository", "createFaCardJob, is scanner")
                    return@withTimeout RequestResult.Failure(TargetPackageNotMatchException())
                }
                if (selectData !is CelebrityCardInput) {
                    return@withTimeout RequestResult.Failure(IllegalRequestParamsException())
                }
                // A null famousInfo, a null name and an empty name all become "" here and fail the
                // same way.
                val famousName = selectData.famousInfo?.name.orEmpty()
                if (famousName.isEmpty()) {
                    return@withTimeout RequestResult.Failure(IllegalRequestParamsException())
                }
                if (!CardInputUtils.isSelectRectMatched(selectData)) {
                    return@withTimeout RequestResult.Failure(SelectRectNotMatchException())
                }


                Logger.d("CelebrityFaCardRepository", "requestFaCard famousName: " + famousName)

                val contextCelebrity = BaseAppUtil.getContext()
                    ?: return@withTimeout RequestResult.Failure(IllegalRequestParamsException())
                // The delegate is lazy, so the fetcher is resolved with contextCelebrity as its
                // parameter only at its first use in initialize.
                val faCardFetcher: FaCardView by inject { parametersOf(contextCelebrity) }

                withContext(Dispatchers.IO) { faCardFetcher.initialize("normal") }

                faCardFetcher.buildOpenNewsCardParams(famousName)
                val faCards: FaCardViewWrapper? = withContext(Dispatchers.IO) {
                    faCardFetcher.getFaCard()
                }

                // isNullOrEmpty is true for a null wrapper too, so the !! below runs only when
                // faCards is non-null and has card views.
                return@withTimeout if (faCards?.getCardViews().isNullOrEmpty()) {
                    RequestResult.Failure(ResultInvalidException())
                } else {
                    RequestResult.Success(faCards!!)
                }
            }
}
