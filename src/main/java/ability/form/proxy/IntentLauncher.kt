package ability.form.proxy

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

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

    /**
     * Binds the service that [intent] names, creating it if need be; false when none fits.
     */
    @JvmStatic
    fun bindService(context: Context, intent: Intent, connection: ServiceConnection): Boolean =
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)

    @JvmStatic
    fun unbindService(context: Context, connection: ServiceConnection) {
        context.unbindService(connection)
    }
}
