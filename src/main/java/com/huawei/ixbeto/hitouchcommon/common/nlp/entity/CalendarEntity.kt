package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

/**
 * A calendar event that the NLP result carries.
 */
class CalendarEntity
