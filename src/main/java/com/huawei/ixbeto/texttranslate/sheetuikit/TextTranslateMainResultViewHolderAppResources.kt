/*
 * Supplies the application context's resources, fetched again on every call rather than cached.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import android.content.res.Resources
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

val TextTranslateMainResultViewHolderAppResources: () -> Resources = { BaseAppUtil.getContext().resources }
