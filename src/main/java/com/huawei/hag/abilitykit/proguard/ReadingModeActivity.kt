package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.FragmentActivity

/**
 * The reading mode screen, which hosts the text translation sheet with copy and share only. The
 * screen itself is not in this tree.
 */
abstract class ReadingModeActivity : FragmentActivity()
