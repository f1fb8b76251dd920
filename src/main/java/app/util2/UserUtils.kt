/*
 * Reads user ids from the Huawei framework, both the current user and the owner, and tells whether
 * the two match.
 */
package app.util2

import app.log.Logger
import com.huawei.android.app.ActivityManagerEx
import com.huawei.android.os.UserHandleEx

object UserUtils {
    private const val TAG = "CommonUtils"

    @JvmStatic
    fun getCurrentUserId(): Int {
        val userId = ActivityManagerEx.getCurrentUser()
        Logger.debug(TAG, " getCurrentUId userId :$userId")
        return userId
    }

    @JvmStatic
    fun getOwnerUserId(): Int {
        return UserHandleEx.getIdentifier(UserHandleEx.OWNER)
    }

    @JvmStatic
    fun isCurrentOwner(): Boolean {
        val userId = getCurrentUserId()
        // The owner id is looked up directly here rather than through getOwnerUserId, and only a
        // match is logged; a mismatch returns false without logging.
        if (userId == UserHandleEx.getIdentifier(UserHandleEx.OWNER)) {
            Logger.debug(TAG, " isCurrentOwner true, userId :$userId")
            return true
        }
        return false
    }
}
