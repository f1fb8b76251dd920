package com.huawei.ixbeto.hitouchcommon;

/**
 * The build constants of the hitouchcommon module (as its build would generate them); the app is
 * built for the China region.
 */
public final class BuildConfig {
    public static final String FLAVOR_region = "china";
}
