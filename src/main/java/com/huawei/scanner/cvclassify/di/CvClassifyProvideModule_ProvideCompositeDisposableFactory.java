/*
 * Dagger factory that supplies the CompositeDisposable declared by CvClassifyProvideModule. get
 * delegates to the static provideCompositeDisposable, which calls the module method and checks its
 * result. The Singleton scope metadata lets the component keep one instance.
 */
package com.huawei.scanner.cvclassify.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * CvClassifyProvideModule_ProvideCompositeDisposableFactory
 *
 * @description 注入CompositeDisposable管理器
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CvClassifyProvideModule_ProvideCompositeDisposableFactory implements Factory<CompositeDisposable> {
    private final CvClassifyProvideModule module;

    public CvClassifyProvideModule_ProvideCompositeDisposableFactory(CvClassifyProvideModule module) {
        this.module = module;
    }

    @Override
    public CompositeDisposable get() {
        return provideCompositeDisposable(module);
    }

    public static CvClassifyProvideModule_ProvideCompositeDisposableFactory create(
            CvClassifyProvideModule module) {
        return new CvClassifyProvideModule_ProvideCompositeDisposableFactory(module);
    }

    public static CompositeDisposable provideCompositeDisposable(CvClassifyProvideModule instance) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so callers never receive null.
        return Preconditions.checkNotNullFromProvides(instance.provideCompositeDisposable());
    }
}
