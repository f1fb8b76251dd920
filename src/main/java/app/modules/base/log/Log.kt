package app.modules.base.log

import app.log.Logger

fun logd(tag: String, msg: String) = Logger.debug(tag, msg)

fun logi(tag: String, msg: String) = Logger.logInfo(tag, msg)

fun logw(tag: String, msg: String) = Logger.warn(tag, msg)

fun loge(tag: String, msg: String) = Logger.error(tag, msg)
