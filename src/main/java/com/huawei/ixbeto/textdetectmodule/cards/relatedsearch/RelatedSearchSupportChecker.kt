package com.huawei.ixbeto.textdetectmodule.cards.relatedsearch

import com.huawei.hag.abilitykit.proguard.HiAiAbility
import com.huawei.hag.abilitykit.proguard.SupportChecker

/**
 * Whether the related search may run: its keywords come from the NLU service of the HiAI engine
 * app (KeyWordSourceImpl -> NluHelper), so it runs where that app is.
 */
class RelatedSearchSupportChecker(private val hiAiAbility: HiAiAbility) : SupportChecker {
    override fun isSupported(): Boolean = hiAiAbility.isSupport()
}
