package app.ixbeto.launch

import android.content.Context
import android.content.Intent
import app.log.Logger
import app.setup.start.ActivityOverseaUtil
import com.huawei.ixbeto.IxbeToMainActivity
import com.huawei.ixbeto.hitouchcommon.common.IxbeToBusiness

class IxbeToMainBusiness : IxbeToBusiness {

    override fun showMainActivity(context: Context) {
        Logger.logInfo("MainBusiness", "startMainActivity: ")
        val intent = Intent()
        intent.setClass(context, IxbeToMainActivity::class.java)

        // setFlags replaces any earlier flags, so it must come first. CLEAR_TASK only takes effect
        // with NEW_TASK, which makes the main activity the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        ActivityOverseaUtil.startupActivityNewTask(context, intent)
    }
}
