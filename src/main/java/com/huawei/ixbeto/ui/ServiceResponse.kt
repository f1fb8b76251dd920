package com.huawei.ixbeto.ui

/**
 * The answer of a service that the main screen started (what MainActivityViewModel keeps beside the
 * selected service); no caller reads a field of it.
 */
class ServiceResponse
