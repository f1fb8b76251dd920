/*
 * Holds one report message: an id and an optional ordered map of string fields.
 */
package com.huawei.scanner.basicmodule.util.opsreport

import java.util.LinkedHashMap

data class ReportMessageBean(val id: String, val msg: LinkedHashMap<String, String>?)
