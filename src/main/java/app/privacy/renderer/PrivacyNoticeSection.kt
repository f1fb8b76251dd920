package app.privacy.renderer

import android.content.Context
import app.privacy.model.PolicyItem

/**
 * Only isBoldText differs from the base renderer; render adds nothing.
 */
class PrivacyNoticeSection : ListItemRenderer() {

    override fun isBoldText(): Boolean = true

    override fun render(context: Context, section: PolicyItem) {
        super.render(context, section)
    }
}
