package ability.form.proxy

import android.content.Context
import android.content.Intent

/**
 * Starts the abilities (activities) that intents name.
 */
object IntentLauncher {
    /**
     * Starts the ability that [intent] names; throws as Context.startActivity does when none fits.
     */
    @JvmStatic
    fun startAbility(context: Context, intent: Intent) {
        context.startActivity(intent)
    }
}
