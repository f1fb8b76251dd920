package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.contentsensor.ContentSensorClient

/**
 * Holds the content sensor client for the callers that reach the sensor through it.
 */
class ContentSensorHelper(val contentSensorClient: ContentSensorClient)
