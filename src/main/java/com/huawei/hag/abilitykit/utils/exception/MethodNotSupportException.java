/*
 * Checked exception type with a no-message and a message constructor.
 */
package com.huawei.hag.abilitykit.utils.exception;

public class MethodNotSupportException extends Exception {
    private static final long serialVersionUID = -3708036026789780305L;

    public MethodNotSupportException() {
    }

    public MethodNotSupportException(String message) {
        super(message);
    }
}
