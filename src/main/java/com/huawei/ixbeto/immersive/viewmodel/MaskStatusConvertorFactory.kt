/*
 * Singleton function object returning a new MaskStatusConverterImpl on every call, so callers
 * never share an instance.
 */
package com.huawei.ixbeto.immersive.viewmodel

import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl

internal object MaskStatusConvertorFactory : () -> MaskStatusConverterImpl {
    override fun invoke(): MaskStatusConverterImpl {
        return MaskStatusConverterImpl()
    }
}
