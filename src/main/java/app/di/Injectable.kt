package app.di

/**
 * 专门用于依赖注入的标记
 */
interface Injectable
