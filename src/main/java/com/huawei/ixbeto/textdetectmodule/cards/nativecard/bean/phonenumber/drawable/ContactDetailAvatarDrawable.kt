package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactOneself

/**
 * 详情页头像生成工具
 *
 */
object ContactDetailAvatarDrawable {
    /**
     * Create Avatar Drawable
     *
     * @param context the context
     * @param contact the ContactOneself
     * @return avatar drawable
     */
    fun createDrawable(context: Context, contact: ContactOneself): Drawable {
        // Type 2 replaces the default 1; it only takes effect when the contact has no avatar
        // picture.
        return ContactAvatarDrawable.createDrawable(context, contact, 2)
    }
}
