/*
 * Concrete render factory that builds a fresh HwRenderImpl on every createHwRenderImpl call.
 */
package com.huawei.scanner.hwclassify.api;

/**
 * Default Huawei Render Factory
 *
 */
public class DefaultHwRenderFactory extends HwRenderFactory {
    @Override
    public HwRenderInterface createHwRenderImpl() {
        return new HwRenderImpl();
    }
}
