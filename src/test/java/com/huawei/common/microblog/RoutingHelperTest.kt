package com.huawei.common.microblog

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.huawei.common.jumpstrategy.CustomTabActivityHelper
import com.huawei.common.microblog.bean.DeepLink
import com.huawei.common.microblog.bean.DetailUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Opening a result: RoutingHelper as microBlogRequestModule gives it, with its deep link first and
 * the web address through NormalJumpStrategy second.
 */
@RunWith(RobolectricTestRunner::class)
class RoutingHelperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun helper() = GlobalContext.get().get<RoutingHelper> { parametersOf(activity) }

    private val detail = DetailUrl(
        DeepLink("Weibo", "com.sina.weibo", null, null, null, "sinaweibo://detail?id=7"), null, "https://example.org/7"
    )

    @Test
    fun theDeepLinkOpensTheInstalledAppElseTheWebAddressOpensInTheBrowsersTab() {
        val packages = shadowOf(activity.packageManager)
        // No app for the deep link; the device's browser handles links and offers custom tabs.
        val browser = ComponentName("com.huawei.browser", "com.huawei.browser.Main")
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        packages.addServiceIfNotPresent(ComponentName("com.huawei.browser", "com.huawei.browser.Tabs"))
        packages.addIntentFilterForService(
            ComponentName("com.huawei.browser", "com.huawei.browser.Tabs"),
            IntentFilter(CustomTabActivityHelper.ACTION_CUSTOM_TABS_CONNECTION)
        )

        val web = helper()
        assertTrue(web.jump(detail))
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals("webUrl", web.jumpSource)
        assertEquals("com.huawei.browser", tab.`package`)
        assertEquals("https://example.org/7", tab.dataString)

        // With the app installed, its deep link goes first.
        packages.installPackage(PackageInfo().apply {
            packageName = "com.sina.weibo"
            applicationInfo = ApplicationInfo().apply { packageName = "com.sina.weibo" }
        })
        val app = helper()
        assertTrue(app.jump(detail))
        val deepLink = shadowOf(activity).nextStartedActivity
        assertEquals("deeplink", app.jumpSource)
        assertEquals("com.sina.weibo", deepLink.`package`)
        assertEquals("sinaweibo://detail?id=7", deepLink.dataString)
        assertTrue(deepLink.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
