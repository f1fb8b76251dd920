/*
 * Callback contract for asynchronous GRS lookups made through GrsProcess.
 */
package com.huawei.scanner.networkmodule.grs;

/**
 * GrsInterface - Grs interface
 */
@FunctionalInterface
public interface GrsInterface {
    /**
     * Receives the URL on success, or the failure code as a decimal string.
     */
    void getGrsResult(String url);

}
