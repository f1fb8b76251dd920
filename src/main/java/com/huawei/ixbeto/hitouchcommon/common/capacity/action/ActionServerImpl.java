/*
 * Builds and launches intents that pick a SIM before calling, open the dialer, open an SMS
 * composer, or download an app through VmallAppLoadInstrument. Each method returns false when the
 * context is null or the phone number or app id is empty. Otherwise it sets launch flags and
 * returns whatever CommonUtils.ixbetoStartActivity reports. The target package for the SIM chooser
 * is resolved per device: from a system property, with an override for new Honor products.
 */
package com.huawei.ixbeto.hitouchcommon.common.capacity.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ixbeto.hitouchcommon.common.loadappcapacity.apploadinstrument.VmallAppLoadInstrument;
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils;
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;

import app.log.Logger;

/**
 * Starts the contacts, dial, SMS and app download activities.
 */
public class ActionServerImpl implements IAction {
    private static final String TAG = "ActionServerImpl";
    private static final String HONOR_CONTACTS_PKG_NAME = "com.hihonor.contacts";
    private static final String CLASS_NAME_CHOOSE_SUB_ACTIVITY = "com.android.contacts.HuaweiChooseSubActivity";
    private static final String ACTION_CHOOSE_SUB = "com.android.contacts.action.CHOOSE_SUB_HUAWEI";
    private static final String CONTACTS_PKG_NAME;
    private static final String PROP_CONTACTS_PKG_NAME = "ro.packagename.contacts";
    private static final String CONTACTS_PKG_NAME_OLD = "com.android.contacts";

    static {
        // Read once when the class loads. If the property is unset, the old package name is used
        // as the default.
        CONTACTS_PKG_NAME = SystemPropertiesEx.get(PROP_CONTACTS_PKG_NAME, CONTACTS_PKG_NAME_OLD);
    }

    private String getContactsPkgNameWithBrand() {
        // On new Honor products the Honor contacts package is used whatever the system property
        // says.
        return ProductUtils.isNewHonorProduct() ? HONOR_CONTACTS_PKG_NAME : CONTACTS_PKG_NAME;
    }

    @Override
    public boolean startChooseSub(Context context, String phoneNum) {
        if (Logger.logIfNull(TAG, context)) {
            return false;
        }
        if (StringUtil.isEmptyString(phoneNum)) {
            Logger.error(TAG, "startChooseSub params phoneNum is empty ");
            return false;
        }
        // Unlike the dial and SMS methods, this one does not trim the number, so "123" becomes
        // "tel:123" but " 123" keeps its leading space.
        Intent intent = new Intent(ACTION_CHOOSE_SUB, Uri.parse("tel:" + phoneNum));
        // An explicit component means only that activity in the chosen contacts package can
        // receive the intent.
        intent.setClassName(getContactsPkgNameWithBrand(), CLASS_NAME_CHOOSE_SUB_ACTIVITY);
        // NEW_TASK lets the activity start from a non-activity context. EXCLUDE_FROM_RECENTS keeps
        // the chooser out of the recent-tasks list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return CommonUtils.ixbetoStartActivity(context, intent);
    }

    @Override
    public boolean startDial(Context context, String phoneNum) {
        if (Logger.logIfNull(TAG, context)) {
            return false;
        }
        if (StringUtil.isEmptyString(phoneNum)) {
            Logger.error(TAG, "startDial phoneNumber is empty");
            return false;
        }
        // Surrounding whitespace is trimmed, e.g. " 123 " becomes "tel:123". ACTION_DIAL opens the
        // dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum.trim()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return CommonUtils.ixbetoStartActivity(context, intent);
    }

    @Override
    public boolean startLoadApp(Context context, String appId) {
        if (Logger.logIfNull(TAG, context)) {
            return false;
        }
        if (StringUtil.isEmptyString(appId)) {
            return false;
        }
        VmallAppLoadInstrument appLoadInstrument = new VmallAppLoadInstrument();
        // A null Uri from the download step ends the method with false before any intent is built.
        Uri uri = appLoadInstrument.downloadApp(context, appId);
        if (Logger.logIfNull(TAG, uri)) {
            return false;
        }
        Intent intent = appLoadInstrument.getLoadAppIntent(uri);
        // addFlags keeps any flags the instrument already set on its intent, whereas the other
        // methods replace flags with setFlags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return CommonUtils.ixbetoStartActivity(context, intent);
    }

    @Override
    public boolean startSendSMS(Context context, String phoneNum) {
        if (Logger.logIfNull(TAG, context)) {
            return false;
        }
        if (StringUtil.isEmptyString(phoneNum)) {
            Logger.error(TAG, "startDial phoneNumber is empty");
            return false;
        }
        // ACTION_SENDTO with an smsto: Uri opens a message composer addressed to the trimmed
        // number.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum.trim()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return CommonUtils.ixbetoStartActivity(context, intent);
    }
}
