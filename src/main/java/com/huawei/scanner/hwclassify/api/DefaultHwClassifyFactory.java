/*
 * Supplies the classify implementation the engine uses, a new OverseaHwCloudClassifyImpl on each
 * call.
 */
package com.huawei.scanner.hwclassify.api;

/**
 * Default Huawei Classify Factory
 *
 */
public class DefaultHwClassifyFactory extends HwClassifyFactory {
    @Override
    public HwClassifyInterface createHwClassifyImpl() {
        return new OverseaHwCloudClassifyImpl();
    }
}
