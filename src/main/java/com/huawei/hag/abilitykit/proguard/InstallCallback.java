/*
 * Receives free-install callbacks over the IFreeInstallCallback binder interface for one card
 * view. Progress is only logged, and the result code is handed to the card's onFreeInstallResult.
 */
package com.huawei.hag.abilitykit.proguard;

import android.os.RemoteException;

import com.huawei.hag.abilitykit.support.IFreeInstallCallback;
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;

public class InstallCallback extends IFreeInstallCallback.Stub {
    public final AbilityKitCardView cardView;

    public InstallCallback(AbilityKitCardView view) {
        cardView = view;
    }

    @Override
    public void onDownloadProgress(int progress, int max) throws RemoteException {
        AbilityKitUtil.logInfo("AbilityKitCardView", "freeInstall onDownloadProgress : " + progress + "," + max);
    }

    @Override
    public void onResult(int resultCode) throws RemoteException {
        AbilityKitUtil.logInfo("AbilityKitCardView", "freeInstall onResult resultCode:" + resultCode);
        // There is no thread switch here, so onFreeInstallResult runs on the thread that delivered
        // the callback.
        cardView.onFreeInstallResult(resultCode);
    }
}
