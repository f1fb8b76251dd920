package com.huawei.hitouch.hitouchsupport.setting.introduction

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.parametersOf

/**
 * 隐私声明弹窗的获取类
 */
object IntroductionFragmentFetcher : KoinComponent {

    /**
     * 获取隐私声明更新适配器
     * @param activity 当前的activity
     */
    @JvmStatic
    fun getPrivacyAgreementUpdateAdapter(activity: Activity): PrivacyAgreementUpdateAdapter {
        // Uses this component's own scope when it has one, otherwise the Koin root scope. The
        // activity is passed as a definition parameter.
        val scope = if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }
        return scope.get { parametersOf(activity) }
    }
}
