/*
 * Provides FoldingScreenState objects to Dagger: create returns the single factory object kept in
 * InstanceHolder, while get and newInstance each build a new FoldingScreenState with its
 * no-argument constructor.
 */
package com.huawei.scanner.basicmodule.util.device;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class FoldingScreenState_Factory implements Factory<FoldingScreenState> {
    public static final class InstanceHolder {
        private static final FoldingScreenState_Factory INSTANCE = new FoldingScreenState_Factory();

        private InstanceHolder() {
        }
    }

    public static FoldingScreenState_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static FoldingScreenState newInstance() {
        return new FoldingScreenState();
    }

    @Override // javax.inject.Provider
    public FoldingScreenState get() {
        return newInstance();
    }
}
