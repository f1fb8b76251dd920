/*
 * Declares one capability check that implementers answer with a Boolean.
 */
package com.huawei.scanner.common.hagreport.easterly

interface EasterlyMonitorHelper {

    /**
     * 是否支持Easterly能力
     *
     * @return true：支持，false：不支持
     */
    fun isSupportEasterly(): Boolean
}
