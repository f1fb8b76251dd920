package com.huawei.scanner.basicmodule.activity

/**
 * Marker interface for isolated components.
 */
interface IsolatedComponent
