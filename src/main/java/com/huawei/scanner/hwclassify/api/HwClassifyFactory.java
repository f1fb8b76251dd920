package com.huawei.scanner.hwclassify.api;

/**
 * a factory to create HwClassifyInterface
 *
 */
public abstract class HwClassifyFactory {
    /**
     * The engine calls this only from resume(), and only while its classifier is null.
     */
    public abstract HwClassifyInterface createHwClassifyImpl();
}
