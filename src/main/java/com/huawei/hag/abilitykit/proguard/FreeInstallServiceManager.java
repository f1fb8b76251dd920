/*
 * Supplies the fixed package, service component and IFreeInstall interface that BaseServiceManager
 * needs, and routes binding and unbinding through IntentLauncher with the application context.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Intent;
import android.content.ServiceConnection;

import ability.form.proxy.IntentLauncher;
import com.huawei.hag.abilitykit.support.IFreeInstall;

public class FreeInstallServiceManager extends BaseServiceManager<IFreeInstall> {
    public static volatile FreeInstallServiceManager instance;

    @Override // com.huawei.hag.abilitykit.proguard.BaseServiceManager
    public void bindService(Intent intent, ServiceConnection serviceConnection) {
        IntentLauncher.bindService(AppContext.getContext(), intent, serviceConnection);
    }

    @Override // com.huawei.hag.abilitykit.proguard.BaseServiceManager
    public String getInterfaceName() {
        // getName returns the binary name, so the base class's appended $Stub names the nested
        // stub class.
        return IFreeInstall.class.getName();
    }

    @Override // com.huawei.hag.abilitykit.proguard.BaseServiceManager
    public void unbindService(ServiceConnection serviceConnection) {
        IntentLauncher.unbindService(AppContext.getContext(), serviceConnection);
    }

    @Override // com.huawei.hag.abilitykit.proguard.BaseServiceManager
    public String getPackageName() {
        // Combined with getAbilityName into the ComponentName of the bind intent.
        return "com.huawei.ohos.famanager";
    }

    @Override // com.huawei.hag.abilitykit.proguard.BaseServiceManager
    public String getAbilityName() {
        return "com.huawei.hag.abilitykit.freeinstall.service.KitFreeInstallServiceAbility";
    }
}
