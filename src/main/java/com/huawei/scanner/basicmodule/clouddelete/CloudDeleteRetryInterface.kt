package com.huawei.scanner.basicmodule.clouddelete

/**
 * 重试接口
 *
 */
interface CloudDeleteRetryInterface {
    /**
     * 添加删除码值identifier重试事件ID
     * @param messageId String
     */
    fun addDeleteCodeValueRetryId(messageId: String, needRetry: Boolean)

    /**
     * 重试请求删除云端数据
     */
    suspend fun retryDeleteCodeValue()

    /**
     * 添加删除智慧识屏重试事件ID
     * @param messageId String
     */
    fun addHiVisionCloudUserDataDeleteRetryId(messageId: String, needRetry: Boolean)

    /**
     * 重试请求删除技能分发数据
     */
    suspend fun retryDeleteSkillDispatchData()

    /**
     * 添加删除技能分发重试事件ID
     * @param eventId String
     */
    fun addSkillDispatchDeleteRetryId(eventId: String, needRetry: Boolean)

    /**
     * 重试请求删除智慧识屏云端数据
     */
    suspend fun retryDeleteHiVisionCloudUserData()
}
