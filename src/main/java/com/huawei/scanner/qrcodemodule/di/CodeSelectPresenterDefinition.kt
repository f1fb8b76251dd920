package com.huawei.scanner.qrcodemodule.di

import android.content.Intent
import com.huawei.scanner.qrcodemodule.contract.CodeSelectContract
import com.huawei.scanner.qrcodemodule.presenter.CodeSelectPresenter
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeSelectPresenterDefinition : Function2<Scope, ParametersHolder, CodeSelectContract.Presenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeSelectContract.Presenter {
        // Parameters are read by position: 0 view, 1 Intent, 2 preview presenter, 3 coroutine
        // scope. Callers must pass them in this order.
        val view = params.elementAt<CodeSelectContract.View>(0, CodeSelectContract.View::class)
        val requestIntent = params.elementAt<Intent>(1, Intent::class)
        val previewPresenter = params.elementAt<QrCodePreviewPresenter>(2, QrCodePreviewPresenter::class)
        // This local shadows the Koin Scope parameter, so the presenter receives the coroutine
        // scope argument.
        val scope = params.elementAt<CoroutineScope>(3, CoroutineScope::class)
        return CodeSelectPresenter(view, requestIntent, previewPresenter, scope)
    }
}
