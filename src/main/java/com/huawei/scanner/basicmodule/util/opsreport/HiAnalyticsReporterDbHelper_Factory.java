/*
 * Lets Dagger obtain HiAnalyticsReporterDbHelper objects: the one factory object comes from
 * create, and each get call goes through newInstance to construct a fresh helper with no
 * arguments.
 */
package com.huawei.scanner.basicmodule.util.opsreport;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class HiAnalyticsReporterDbHelper_Factory implements Factory<HiAnalyticsReporterDbHelper> {
    public static final class InstanceHolder {
        private static final HiAnalyticsReporterDbHelper_Factory INSTANCE = new HiAnalyticsReporterDbHelper_Factory();

        private InstanceHolder() {
        }
    }

    public static HiAnalyticsReporterDbHelper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static, so a new helper can be made without any factory object; its empty argument list
     * mirrors the constructor it calls.
     */
    public static HiAnalyticsReporterDbHelper newInstance() {
        return new HiAnalyticsReporterDbHelper();
    }

    @Override // javax.inject.Provider
    public HiAnalyticsReporterDbHelper get() {
        return newInstance();
    }
}
