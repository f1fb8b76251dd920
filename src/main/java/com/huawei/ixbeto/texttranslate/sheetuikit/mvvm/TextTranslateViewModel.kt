/*
 * Declares an empty lifecycle-aware ViewModel with no state or methods.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit.mvvm

import androidx.lifecycle.ViewModel

class TextTranslateViewModel : ViewModel()
