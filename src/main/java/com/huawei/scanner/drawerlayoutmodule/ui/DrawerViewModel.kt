package com.huawei.scanner.drawerlayoutmodule.ui

import androidx.lifecycle.ViewModel
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig

/**
 * 需要在[DrawerFragment]中随之绑定的viewmodel
 *
 */
internal class DrawerViewModel : ViewModel() {
    /**
     * 底部面板需要的配置属性
     */
    var drawerConfig: DrawerConfig? = null
}
