package com.huawei.scanner.basicmodule.di

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import org.koin.dsl.module

/**
 * 系统动画效果配置实体类
 *
 */
val systemAnimationModule = module {
    // 注入AnimatorSet实例
    factory { AnimatorSet() }

    // 注入ValueAnimator实例
    factory { ValueAnimator() }
}
