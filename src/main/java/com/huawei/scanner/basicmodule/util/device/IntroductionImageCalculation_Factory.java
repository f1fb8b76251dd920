/*
 * Dagger factory for IntroductionImageCalculation without a scope or dependencies; create returns
 * the shared factory from InstanceHolder, and get delegates to newInstance, building a new object
 * on each call.
 */
package com.huawei.scanner.basicmodule.util.device;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class IntroductionImageCalculation_Factory implements Factory<IntroductionImageCalculation> {
    public static final class InstanceHolder {
        /**
         * Kept in a nested class so that, by Java class initialisation, the factory is built only
         * when create first touches InstanceHolder.
         */
        private static final IntroductionImageCalculation_Factory INSTANCE = new IntroductionImageCalculation_Factory();

        private InstanceHolder() {
        }
    }

    public static IntroductionImageCalculation_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static IntroductionImageCalculation newInstance() {
        return new IntroductionImageCalculation();
    }

    @Override // javax.inject.Provider
    public IntroductionImageCalculation get() {
        return newInstance();
    }
}
