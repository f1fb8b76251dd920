/*
 * Receives the result of a skill-dispatch delete launched by CloudDeleteImpl and reports it to
 * that instance's retry store under the same uuid: true on success, false on error.
 */
package com.huawei.ixbeto.hitouchsupport.base

import app.log.Logger
import com.huawei.ixbeto.casedeviceprojection.beans.DeleteUserInfoResultBean
import com.huawei.ixbeto.hitouchcommon.common.util.ReaderCallback

internal class SkillDeleteCallback(
    private val cloudDeleteImpl: CloudDeleteImpl,
    private val uuid: String
) : ReaderCallback<DeleteUserInfoResultBean> {
    override fun onSuccess(t: DeleteUserInfoResultBean) {
        Logger.info("CloudDataDeleteImpl", "delete skill cloud success: ret:${t.ret} msg: ${t.msg}")
        cloudDeleteImpl.retryInterface.addSkillDispatchDeleteRetryId(uuid, true)
    }

    /**
     * Only the uuid is logged; the throwable itself is not used.
     */
    override fun onError(throwable: Throwable) {
        Logger.error("CloudDataDeleteImpl", "delete skill cloud failed uuid: $uuid")
        cloudDeleteImpl.retryInterface.addSkillDispatchDeleteRetryId(uuid, false)
    }
}
