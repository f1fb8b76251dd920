package com.huawei.hag.abilitykit.proguard

import androidx.lifecycle.ViewModel

/**
 * A repository that lives as long as the activity's view models (activityViewModels).
 */
open class BaseRepository : ViewModel()
