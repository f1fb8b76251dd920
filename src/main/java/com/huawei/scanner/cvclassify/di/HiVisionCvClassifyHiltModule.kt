/*
 * Hilt module binding HiAiOcrDetector as the OcrDetector implementation, so singleton-component
 * consumers requesting OcrDetector receive it.
 */
package com.huawei.scanner.cvclassify.di

import com.huawei.scanner.cvclassify.api.HiAiOcrDetector
import com.huawei.scanner.cvclassify.api.OcrDetector

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * HiVision Cv分类功能相关依赖注入类
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class HiVisionCvClassifyHiltModule {
    @Binds
    abstract fun bindHiAiOcrDetector(hiAiOcrDetector: HiAiOcrDetector): OcrDetector
}
