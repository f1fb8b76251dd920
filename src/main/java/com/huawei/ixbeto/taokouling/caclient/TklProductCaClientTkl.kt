package com.huawei.ixbeto.taokouling.caclient

import android.content.Intent
import com.huawei.hag.abilitykit.proguard.CaClient
import app.log.Logger
import com.huawei.hiai.awareness.client.AwarenessManager
import com.huawei.taokoulingrule.rule.TaokoulingRuleHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 淘口令 CA 客户端实现
 *
 * 继承自 [TklContentAwarenessClient]，负责管理 CA 栅栏的注册与注销。
 */
class TklProductCaClientTkl : TklContentAwarenessClient(), CaClient, KoinComponent {

    /** 淘口令规则帮助类（懒初始化） */
    private val tklRuleHelper by lazy { get<TaokoulingRuleHelper>() }

    /**
     * CA 栅栏注册/注销时使用的 Pattern Key 列表
     *
     * - "shareCodePatterns"：分享码 Pattern
     * - "hotWordsPatterns"：热词 Pattern
     */
    private val patternKeys = listOf("shareCodePatterns", "hotWordsPatterns")

    /**
     * 注销 CA 栅栏
     *
     * 对 CaDataStore 中的栅栏标识及所有 Pattern 数据进行注销。
     *
     * @param isFromRegisterFailed 是否由注册失败触发（true 时跳过栅栏标识的注销）
     */
    override fun unregisterCaFence(isFromRegisterFailed: Boolean) {
        Logger.info("ProductCaClient", "unRegisterCaFence, isFromRegisterFailed: $isFromRegisterFailed")
        val dataStore = get<AwarenessManager>()
        // 注册失败时不注销栅栏标识
        if (!isFromRegisterFailed) {
            dataStore.unregisterFence(getFenceRuleData(), createUnregisterListener())
        }
        // 注销所有 Pattern 数据
        patternKeys.forEach {
            dataStore.unregisterFence(it, createUnregisterListener())
        }
    }

    /**
     * 返回注册 CA 栅栏所使用的 Key
     *
     * @return 栅栏标识 Key，值为 "ixbetoTklIdentifier"
     */
    override fun getFenceRuleData(): String = "ixbetoTklIdentifier"

    /**
     * 更新规则并注册 CA 栅栏
     *
     * 分以下步骤执行：
     * 1. 若当前规则已过期，则调用 [TaokoulingRuleHelper.updateProductRule] 更新规则
     * 2. 将本地规则写入 [setTklRules]
     * 3. 获取白名单并写入 [setWhiteList]
     * 4. 以 [patternKeys] 注册栅栏
     */
    override suspend fun registerCaWithUpdateData() {
        // Step 1: 规则过期时更新规则数据
        if (tklRuleHelper.isProductRulesExpired()) {
            tklRuleHelper.updateProductRule()
        }
        // Step 2: 加载本地规则
        setTklRule(getLocalTklRules())

        // Step 3: 更新白名单
        val whiteList = getWhiteList()
        setWhiteList(whiteList)

        // Step 4: 注册所有 Pattern 对应的栅栏
        registerCaFence(patternKeys)
    }

    /**
     * 配置触发 Intent，写入 CA 类型标识
     *
     * @param intent 待配置的 Intent，添加 CA 识别所需的类型字段
     */
    override fun configureIntent(intent: Intent) {
        intent.putExtra("CA_TYPE_KEY", "taokouling")
    }

    /**
     * 从本地获取淘口令规则列表
     *
     * 将本地加载的商品规则与热词规则合并，供 CA 注册使用。
     *
     * @return 合并后的规则字符串数组
     */
    fun getLocalTklRules(): Array<String> {
        Logger.info("ProductCaClient", "getTklRule from local")
        // 加载本地商品规则
        val localProductRules = tklRuleHelper.loadLocalTklRule()
        // 加载本地热词规则
        val localHotWordsRules = tklRuleHelper.loadLocalHotWordsRule()
        return mutableListOf<String>().apply {
            addAll(localProductRules)
            addAll(localHotWordsRules)
        }.toTypedArray()
    }
}
