package com.huawei.ixbeto.hitouchsupport.base

import app.log.Logger
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Hashtable

/**
 * Implement CloudDeleteRetryInterface
 *
 */
class CloudDeleteRetryImpl : KoinComponent, CloudDeleteRetryInterface {
    /**
     * Maps a uuid to its delete status. A true status is dropped before the next retry, so only
     * uuids still marked false are sent again.
     */
    private val skillDispatchDeleteRetryIds: Hashtable<String, Boolean> = Hashtable()
    private val hiVisionCloudUserDataDeleteRetryIds: Hashtable<String, Boolean> = Hashtable()
    private val cloudDeleteInterface: CloudDeleteInterface by inject()

    /**
     * code value deletion is not retried, so the uuid is ignored
     */
    override fun addDeleteCodeValueRetryId(uuid: String, deleteStatus: Boolean) {
    }

    /**
     * add uuid and deleteStatus for deleting skill dispatch data
     */
    override fun addSkillDispatchDeleteRetryId(uuid: String, deleteStatus: Boolean) {
        // Adding the same uuid again replaces its earlier status, so each uuid is retried at most
        // once per retry call.
        skillDispatchDeleteRetryIds[uuid] = deleteStatus
    }

    /**
     * add uuid and deleteStatus for deleting hivision user data
     */
    override fun addHiVisionCloudUserDataDeleteRetryId(uuid: String, deleteStatus: Boolean) {
        hiVisionCloudUserDataDeleteRetryIds[uuid] = deleteStatus
    }

    /**
     * retry to delete code value; nothing is retried for it
     */
    override suspend fun retryDeleteCodeValue() {
        withContext(Dispatchers.IO) {
        }
    }

    /**
     * retry to delete HiVision User Data
     */
    override suspend fun retryDeleteHiVisionCloudUserData() {
        withContext(Dispatchers.IO) {
            Logger.info(TAG, "retryDeleteHiVisionCloudUserData")
            // Pruning happens before the loop so that uuids already marked true are never deleted
            // again. The retried uuids stay in the table until a later add marks them true.
            removeRetriedEntries(hiVisionCloudUserDataDeleteRetryIds)
            for ((key) in hiVisionCloudUserDataDeleteRetryIds) {
                cloudDeleteInterface.deleteHiVisionCloudUserData(key)
            }
        }
    }

    /**
     * retry to delete Skill Dispatch Data
     */
    override suspend fun retryDeleteSkillDispatchData() {
        withContext(Dispatchers.IO) {
            Logger.info(TAG, "retryDeleteSkillDispatchData")
            removeRetriedEntries(skillDispatchDeleteRetryIds)
            for ((key) in skillDispatchDeleteRetryIds) {
                // The second argument is passed unchanged on every skill dispatch retry.
                cloudDeleteInterface.deleteSkillDispatchData(key, "11100000")
            }
        }
    }

    /**
     * Removes the entries whose value is true.
     *
     * @param hashtable hashtable.
     */
    private fun removeRetriedEntries(hashtable: Hashtable<String, Boolean>) {
        val iterator = hashtable.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value) {
                iterator.remove()
            }
        }
    }

    companion object {
        private const val TAG = "CloudDeleteRetryRecorder"
    }
}
