package com.huawei.hag.abilitykit.proguard

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The contact avatar drawn when a contact has no picture: a tile in a colour chosen by the
 * contact's identifier, with the first letter of the name on it (none when there is no name).
 */
object DefaultAvatarProvider {
    private val TILE_COLORS = intArrayOf(
        Color.rgb(0xDB, 0x44, 0x37), Color.rgb(0x42, 0x85, 0xF4), Color.rgb(0x0F, 0x9D, 0x58),
        Color.rgb(0xF4, 0xB4, 0x00), Color.rgb(0xAB, 0x47, 0xBC), Color.rgb(0x00, 0xAC, 0xC1)
    )

    /**
     * What the avatar is drawn from: the name (its first letter), the identifier (its colour) and
     * whether the tile is round.
     */
    class AvatarParams(val name: String?, val identifier: String, val isCircular: Boolean)

    fun getDefaultImage(
        resources: Resources,
        params: AvatarParams,
        hires: Boolean,
        type: Int,
        scale: Float?
    ): Drawable {
        val color = TILE_COLORS[Math.floorMod(params.identifier.hashCode() + type, TILE_COLORS.size)]
        val letter = params.name?.trim()?.firstOrNull()?.uppercaseChar()?.toString()
        return LetterTile(color, letter, params.isCircular, scale ?: 1f)
    }

    private class LetterTile(
        color: Int,
        private val letter: String?,
        private val isCircular: Boolean,
        private val scale: Float
    ) : Drawable() {
        private val tilePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val rect = bounds
            if (isCircular) {
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), minOf(rect.width(), rect.height()) / 2f, tilePaint)
            } else {
                canvas.drawRect(rect, tilePaint)
            }
            letter ?: return
            textPaint.textSize = minOf(rect.width(), rect.height()) * 0.5f * scale
            val baseline = rect.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(letter, rect.exactCenterX(), baseline, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            tilePaint.alpha = alpha
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            tilePaint.colorFilter = colorFilter
            textPaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
