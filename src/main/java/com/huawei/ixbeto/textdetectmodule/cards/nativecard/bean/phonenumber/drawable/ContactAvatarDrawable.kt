package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.huawei.hag.abilitykit.proguard.DefaultAvatarProvider
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactOneself
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlin.math.max

/**
 * 根据联系人信息生成头像
 *
 */
public object ContactAvatarDrawable {
    private const val SUB_NUMBER_LENGTH = 3

    /**
     * Create Avatar Drawable, from the contact's picture if present, else a default one
     *
     * @param context the context
     * @param contact the contact one self
     * @param type default avatar type
     * @return avatar drawable
     */
    public fun createDrawable(context: Context, contact: ContactOneself, type: Int = 1): Drawable {
        val avatar = contact.avatar
        // A non-null avatar that decodes as Base64 image data is used as the picture; on this path
        // the type argument is ignored.
        return if (avatar != null && BitmapUtil.base64ToBitmap(avatar).isPresent) {
            createPictureAvatarDrawable(context, avatar)
        } else {
            createDefaultAvatarDrawable(context, contact, type)
        }
    }

    /**
     * createDrawable from native phoneNumber
     *
     * @param context the context
     * @param tel phoneNumber
     * @return Drawable
     */
    public fun createDrawable(context: Context, tel: String): Drawable {
        // No name is supplied, so this default avatar comes only from the number's last three
        // digits, with the type fixed at 1.
        val avatarConfig = DefaultAvatarProvider.AvatarParams(null, formatIdentifier(tel), true)
        return DefaultAvatarProvider.getDefaultImage(context.resources, avatarConfig, false, 1, null)
    }

    private fun createDefaultAvatarDrawable(context: Context, contact:
            ContactOneself, type: Int): Drawable {
        // The contact id is shortened to its last three chars in the same way as a phone number
        // before it is paired with the name.
        val avatarParams = DefaultAvatarProvider.AvatarParams(contact.name, formatIdentifier(contact.contactId), true)
        return DefaultAvatarProvider.getDefaultImage(context.resources, avatarParams, false, type, null)
    }

    private fun createPictureAvatarDrawable(context: Context, avatar: String): Drawable {
        val bitmap = BitmapUtil.base64ToBitmap(avatar).orElse(null)
        return toCircleDrawable(context, bitmap)
    }

    /**
     * If input string greater than 3, intercept last three chars.
     * If the input string is less than or equal to 3, the original string is returned.
     *
     * @param contactId the contactId
     * @return id for display
     */
    private fun formatIdentifier(contactId: String): String {
        val length = contactId.length
        // Keeps the last three chars, e.g. "13812345678" becomes "678"; strings of three or fewer
        // pass through unchanged.
        return if (length > SUB_NUMBER_LENGTH) {
            contactId.substring(length - SUB_NUMBER_LENGTH)
        } else contactId
    }

    /**
     * Convert the raw bitmap to a circular drawable
     *
     * @param context the context
     * @param bitmap the original Bitmap
     * @return circular Drawable
     */
    private fun toCircleDrawable(context: Context, bitmap: Bitmap): Drawable {
        val circleDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        // Anti-aliasing smooths the curved edge of the circle.
        circleDrawable.paint.isAntiAlias = true
        val radius = max(bitmap.width, bitmap.height)
        circleDrawable.cornerRadius = radius.toFloat()
        return circleDrawable
    }
}
