package com.huawei.scanner.hwclassify.api;

/**
 * a factory to create HwRenderInterface
 *
 */
public abstract class HwRenderFactory {
    /**
     * The engine calls create() on the returned renderer right after obtaining it.
     */
    public abstract HwRenderInterface createHwRenderImpl();
}
