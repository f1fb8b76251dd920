package com.huawei.scanner.cvclassify.api;

/**
 * Chooses which classification implementation the engine builds on each activation.
 */
public abstract class CvClassifyImplFactory {
    /**
     * 创建 Cv 能力实现模块接口类实例
     * 选择使用的能力实现模块
     *
     * @return {@link CvClassifyInterface} classify能力的实现
     */
    public abstract CvClassifyInterface createClassifyImpl();
}
