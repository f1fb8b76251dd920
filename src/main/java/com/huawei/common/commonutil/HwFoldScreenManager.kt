/*
 * Lazily builds the name of a nested FoldDisplayModeListener class by joining it with a dollar
 * sign to a class name that ProductReflectUtil supplies.
 */
package com.huawei.common.commonutil

import com.huawei.scanner.basicmodule.util.business.ProductReflectUtil
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * HwFoldScreenManager
 *
 */
class HwFoldScreenManager @AssistedInject constructor(@Assisted mode: Int) {
    /**
     * FoldDisplayModeListener class
     */
    val foldModeListener by lazy {
        ProductReflectUtil.getHwFoldScreenManagerExName() + "\$FoldDisplayModeListener"
    }
}
