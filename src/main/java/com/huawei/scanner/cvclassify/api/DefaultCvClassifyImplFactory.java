/*
 * Supplies the default classifier: every createClassifyImpl call returns a new
 * TuringCvClassifyImpl.
 */
package com.huawei.scanner.cvclassify.api;

/**
 * Cv物体识别默认使用图灵能力实现
 */
public class DefaultCvClassifyImplFactory extends CvClassifyImplFactory {
    @Override
    public CvClassifyInterface createClassifyImpl() {
        return new TuringCvClassifyImpl();
    }
}
