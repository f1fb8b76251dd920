package com.huawei.hag.abilitykit.proguard;

/**
 * A picture translation's result, as the full-screen translation's result view reads it.
 */
public interface TranslateResult {
    boolean isSuccess();

    /**
     * The server's message on a failure; null when it gave none.
     */
    String getErrorMessage();
}
