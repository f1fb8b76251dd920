package com.huawei.hitouch.hitouchsupport.setting.introduction

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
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
        // This object has no scope of its own, so the Koin root scope is used. The activity is
        // passed as a definition parameter.
        return getKoin().get { parametersOf(activity) }
    }
}
