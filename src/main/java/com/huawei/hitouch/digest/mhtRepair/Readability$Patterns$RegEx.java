/*
 * Declares six plain enum constants with no fields, constructors or methods.
 */
package com.huawei.hitouch.digest.mhtRepair;

public enum Readability$Patterns$RegEx {
    UNLIKELY_CANDIDATES,
    OK_MAYBE_ITS_A_CANDIDATE,
    POSITIVE,
    NEGATIVE,
    DIV_TO_P_ELEMENTS,
    VIDEO
}
