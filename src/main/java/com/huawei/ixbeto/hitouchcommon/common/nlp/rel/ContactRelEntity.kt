package com.huawei.ixbeto.hitouchcommon.common.nlp.rel

/**
 * The CONTACTS part of a relation result; Gson fills it, and nothing reads its fields yet.
 */
class ContactRelEntity
