package com.huawei.hag.abilitykit.proguard

/**
 * When the share-code and hot-word rules are fetched again, kept apart from the express rules.
 */
class RuleCache : RuleUpdateManager("taokouling")
