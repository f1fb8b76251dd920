/*
 * Asks the free-install service to silently install the ability shown in a card, run as a
 * prioritized runnable. run builds a CallerInfo from the card's caller info, or from the app's own
 * package when there is none. It adds the bundle, module and ability names from the card's
 * mFaDetails and serializes the result with Gson. It passes that, with an InstallCallback bound to
 * the same card, to the service. A failure to issue the request reports -1 to the card; a request
 * that was sent reports later through the callback.
 */
package com.huawei.hag.abilitykit.proguard;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hag.abilitykit.entities.CallerInfo;
import com.huawei.hag.abilitykit.support.IFreeInstall;
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

public class SilentInstallTask extends PriorityRunnable {
    public final AbilityKitCardView cardView;

    /**
     * SilentInstallTask
     *
     * @param view     view
     * @param priority priority
     */
    public SilentInstallTask(AbilityKitCardView view, int priority) {
        super(priority);
        this.cardView = view;
    }

    @Override
    public void run() {
        AbilityKitUtil.logInfo("AbilityKitCardView", "startRequestInstall");
        CallerInfo callerInfo = new CallerInfo();
        CallerInfo viewCallerInfo = cardView.mCallerInfo;
        // The business package falls back to the caller's package name when empty; without caller
        // info, the host app's package and app type "1" are used.
        if (viewCallerInfo != null) {
            String businessPkgName = viewCallerInfo.getBusinessPkgName();
            callerInfo.setBusinessPkgName(
                TextUtils.isEmpty(businessPkgName) ? cardView.mCallerInfo.getPackageName() : businessPkgName);
            callerInfo.setAppType(cardView.mCallerInfo.getAppType());
        } else {
            callerInfo.setBusinessPkgName(cardView.mContext.getPackageName());
            callerInfo.setAppType("1");
        }
        // Without FA details nothing is sent and onFreeInstallResult is not called, so the card
        // gets no result for this attempt.
        if (cardView.mFaDetails == null) {
            AbilityKitUtil.logError("AbilityKitCardView", "startRequestInstall: mFaDetails is null");
        } else {
            callerInfo.setPackageName(cardView.mFaDetails.getBundleName());
            callerInfo.setModuleName(cardView.mFaDetails.getModuleName());
            callerInfo.setAbilityName(cardView.mFaDetails.getAbilityName());
            // Creates the shared service manager on first use; the second check inside the lock
            // stops two threads from both creating one.
            if (FreeInstallServiceManager.instance == null) {
                synchronized (FreeInstallServiceManager.class) {
                    if (FreeInstallServiceManager.instance == null) {
                        FreeInstallServiceManager.instance = new FreeInstallServiceManager();
                    }
                }
            }
            BaseServiceManager manager = FreeInstallServiceManager.instance;
            String callerInfoJson = new Gson().toJson(callerInfo);
            InstallCallback callback = new InstallCallback(cardView);
            AbilityKitUtil.logInfo("FreeInstallServiceManager", "silentInstallSafely");
            // A null manager object is treated as a failure below.
            IFreeInstall freeInstall = (IFreeInstall) manager.getManager();
            boolean isSuccess = false;
            if (freeInstall != null) {
                try {
                    freeInstall.silentInstallSafely(4, callerInfoJson, callback);
                    isSuccess = true;
                } catch (RemoteException e) {
                    AbilityKitUtil.logError("FreeInstallServiceManager", "freeInstall RemoteException");
                } catch (SecurityException e) {
                    AbilityKitUtil.logError("FreeInstallServiceManager", "freeInstall SecurityException");
                }
            } else {
                AbilityKitUtil.logInfo("FreeInstallServiceManager", "getBinder() is null");
            }
            // isSuccess only means the call was made; the install outcome itself arrives later
            // through InstallCallback.onResult.
            if (!isSuccess) {
                cardView.onFreeInstallResult(-1);
            }
        }
    }
}
