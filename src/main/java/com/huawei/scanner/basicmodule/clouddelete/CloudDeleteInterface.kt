package com.huawei.scanner.basicmodule.clouddelete

/**
 * 删除接口
 *
 */
interface CloudDeleteInterface {
    /**
     * 删除智慧识屏云端数据
     * @param msgId String
     * @return Boolean
     */
    fun deleteHiVisionCloudUserData(msgId: String): Boolean

    /**
     * 删除技能分发云端数据
     * @param eventId String
     * @param userId String
     * @return Boolean
     */
    fun deleteSkillDispatchData(eventId: String, userId: String): Boolean
}
