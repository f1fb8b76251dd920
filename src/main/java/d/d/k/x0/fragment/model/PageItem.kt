package d.d.k.x0.fragment.model

import com.huawei.hag.abilitykit.proguard.CardInput

/**
 * page item
 */
sealed class PageItem : CardInput
