package com.huawei.scanner.keyguardmodule.app

import dagger.hilt.android.scopes.ActivityScoped

import javax.inject.Inject

/**
 * One instance per activity under Hilt, but a Koin single in ixbeto.
 */
@ActivityScoped
class KeyguardSecurityStatus @Inject constructor() {
    var isSecurityLauncher = false
}
