package com.huawei.ixbeto.litedetection.service

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Lite detection as a gallery app uses it: it binds the service and asks whether a picture holds
 * something to recognise; the service's detector (liteDetectionModule) reads the picture with the
 * OCR engine and answers the text skill for a picture with text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiteDetectionServiceTest {
    @Test
    fun aGalleryPictureWithTextIsFoundWithTheTextSkillAndABlankOneIsNot() {
        val service = Robolectric.buildService(LiteDetectionService::class.java).create().get()
        val gallery = SkillDetectorInterface.Stub.asInterface(service.onBind(Intent("com.huawei.ixbeto.BIND_LITEDETECTION")))
        val extras = Bundle().apply { putString("packageName", "{com.huawei.photos/.Main}") }

        val uri = picture("HELLO WORLD")
        val found = gallery.detectImage(uri, extras)
        assertTrue(found.found)
        // the detection's report went through, so the answer carries the picture
        assertEquals(uri.toString(), found.text)
        assertEquals("text", found.skills!!.single().name)

        assertFalse(gallery.detectImage(picture(""), extras).found)
    }

    private fun picture(words: String): Uri {
        val bitmap = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawText(words, 20f, 100f, Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true })
        val file = File.createTempFile("gallery", ".png").apply { deleteOnExit() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
