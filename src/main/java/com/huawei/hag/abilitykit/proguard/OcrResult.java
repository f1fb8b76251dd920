package com.huawei.hag.abilitykit.proguard;

/**
 * The OCR result of a message that the action service's central callback hands on; no caller reads
 * a member of it.
 */
public class OcrResult {
}
