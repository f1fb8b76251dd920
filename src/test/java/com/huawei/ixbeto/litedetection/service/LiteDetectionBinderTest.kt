package com.huawei.ixbeto.litedetection.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiteDetectionBinderTest {
    private val scope = GlobalContext.get().createScope("LiteDetectionBinderTest", named("LiteDetectionService"))

    @After
    fun tearDown() {
        PreferenceUtil.removeKey(GALLERY_KEY)
        scope.close()
    }

    @Test
    fun theGalleryBubbleShowsUntilTheGalleryTurnsItOffInTheSettingsSwitch() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val gallery = SkillDetectorInterface.Stub.asInterface(LiteDetectionBinder(scope, context))
        assertTrue(gallery.isShowBubble())
        gallery.setShowBubbleState(false)
        assertFalse(gallery.isShowBubble())
        // The settings' gallery switch reads the same key.
        assertFalse(PreferenceUtil.readBoolean(GALLERY_KEY, true))
    }

    private companion object {
        const val GALLERY_KEY = "is_ixbeto_gallery_recommend_open"
    }
}
