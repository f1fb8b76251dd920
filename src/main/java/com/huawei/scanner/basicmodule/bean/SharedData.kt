package com.huawei.scanner.basicmodule.bean

/**
 * This interface is used for shared data that exposes its data class.
 */
interface SharedData {
    /**
     * This method is used to obtain the data class following this interface.
     *
     * @return corresponding data class
     */
    fun getDataClass(): Class<*>
}
