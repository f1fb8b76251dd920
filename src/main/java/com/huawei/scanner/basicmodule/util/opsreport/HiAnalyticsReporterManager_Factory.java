/*
 * Dagger factory for HiAnalyticsReporterManager marked with Singleton scope metadata; create
 * always hands back the same factory held in InstanceHolder, and get builds a new manager through
 * newInstance.
 */
package com.huawei.scanner.basicmodule.util.opsreport;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class HiAnalyticsReporterManager_Factory implements Factory<HiAnalyticsReporterManager> {
    public static final class InstanceHolder {
        private static final HiAnalyticsReporterManager_Factory INSTANCE = new HiAnalyticsReporterManager_Factory();

        private InstanceHolder() {
        }
    }

    public static HiAnalyticsReporterManager_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static HiAnalyticsReporterManager newInstance() {
        return new HiAnalyticsReporterManager();
    }

    @Override // javax.inject.Provider
    public HiAnalyticsReporterManager get() {
        return newInstance();
    }
}
