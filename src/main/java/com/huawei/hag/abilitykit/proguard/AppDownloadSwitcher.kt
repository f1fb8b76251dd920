package com.huawei.hag.abilitykit.proguard

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The app download service's switch, fetched through ARouter at "/PpsDownload/AppDownload/Switch".
 */
interface AppDownloadSwitcher : IProvider
