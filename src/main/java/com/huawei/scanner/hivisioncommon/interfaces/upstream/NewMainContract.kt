/*
 * Declares a second presenter and view pair whose Presenter mirrors part of MainContract.View:
 * bottom bar, progress view, result view and AR animation, plus bottom tip text keyed by
 * showTextStyle.
 */
package com.huawei.scanner.hivisioncommon.interfaces.upstream

import androidx.fragment.app.Fragment

interface NewMainContract {

    interface Presenter {
        fun setMainView(mainView: MainContract.View)
        fun setProgressViewVisible(isVisible: Boolean)
        /**
         * The key defaults to null, so one-argument calls compile too; disShowBottomBarFragment
         * below works the same way.
         */
        fun setBottomBarFragment(fragment: Fragment, bottomSheetDialogViewModelKey: String? = null)
        fun disShowBottomBarFragment(bottomSheetDialogViewModelKey: String? = null)
        fun startArAnimation()
        fun stopArAnimation()
        fun showResultView(fragment: Fragment)
        fun showCutToast(resId: Int)
        fun getBottomTipTextContent(showTextStyle: String): String
        fun setBottomTipDismissedStateToSp(showTextStyle: String)
    }

    interface View :  BaseView<Presenter>
}
