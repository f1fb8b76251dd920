/*
 * Holds no state and serves only as the layout binding's view model.
 */
package com.huawei.ixbeto.translatemodule.languageselector

import androidx.lifecycle.ViewModel

class FullScreenLanguageSelectorViewModel : ViewModel()
