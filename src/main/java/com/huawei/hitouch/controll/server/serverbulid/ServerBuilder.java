/*
 * Chooses which CP server to use by counting the online entries in a subclass-supplied list,
 * branching on zero, one or several, and reporting through a CpCallback held in a field.
 * Subclasses provide the list and the Bundles passed to the guide and manual-selection dialogs.
 * With no CP the callback gets (null, false); with none online it gets the same after an optional
 * guide dialog. With one online CP it gets that CP and true. With several it gets a saved manual
 * choice, or else a selection dialog is shown and no result is reported here. resolveCp sets the
 * callback that the other reporting methods read.
 */
package com.huawei.hitouch.controll.server.serverbulid;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hitouch.app.dialog.DialogCallbackBinder;
import com.huawei.hitouch.app.dialog.DialogManager;
import com.huawei.hitouch.properties.PropertyManager;
import com.huawei.hitouch.properties.prefs.SelectionPreferences;
import com.huawei.hitouch.properties.servercps.ServerCps$SERVER_CP;
import com.huawei.hitouch.utils.AppUtil;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * Picks the CP server to use and reports it through a callback.
 */
public abstract class ServerBuilder {
    static final String TAG = ServerBuilder.class.getSimpleName();

    /**
     * Set by resolveCp and read by notifyNoCp and showGuideDialog; the manual-select path passes
     * this builder to ManualSelectCallback.
     */
    public CpCallback callback;

    /**
     * resolve the CP to use.
     *
     * @param context  context
     * @param callback cp callback
     */
    public void resolveCp(Context context, CpCallback callback) {
        // A null callback stops resolution before the CP list is even fetched, since every outcome
        // is reported through it.
        if (LogUtils.isNull(TAG, callback)) {
            return;
        }
        this.callback = callback;
        // get CP list and CP's count
        ArrayList<ServerCps$SERVER_CP> cpList = getCpList();
        ServerBuilder$SERVER_CP_STATE state;
        // A null or empty list counts as NO_CP, so getCpList may return either.
        if (LogUtils.isNull(TAG, cpList) || cpList.size() == 0) {
            state = ServerBuilder$SERVER_CP_STATE.NO_CP;
        } else {
            int enableCount = 0;
            int count = cpList.size();
            for (int index = 0; index < count; index++) {
                // Example: online flags true, false, true give enableCount 2, which selects
                // MULTI_ONLINE_CPS; flags false, false give 0 and NO_ONLINE_CP.
                enableCount = cpList.get(index).isOnLine() ? enableCount + 1 : enableCount;
            }
            state = enableCount == 0 ? ServerBuilder$SERVER_CP_STATE.NO_ONLINE_CP
                    : (enableCount == 1 ? ServerBuilder$SERVER_CP_STATE.UNIQUE_ONLINE_CP
                    : ServerBuilder$SERVER_CP_STATE.MULTI_ONLINE_CPS);
        }
        switch (state) {
            case NO_CP:
                notifyNoCp();
                break;
            case NO_ONLINE_CP:
                showGuideDialog(context, cpList);
                break;
            case UNIQUE_ONLINE_CP:
                // With exactly one online CP this returns that CP, so the null check only guards
                // the search itself.
                ServerCps$SERVER_CP cp = getOnlineCp(cpList);
                if (cp != null && !LogUtils.isNull(TAG, this.callback)) {
                    this.callback.onCpResult(cp, true);
                }
                break;
            case MULTI_ONLINE_CPS:
                ArrayList<ServerCps$SERVER_CP> onlineCpList = getOnlineCpList(cpList);
                // A CP saved as manually selected wins without asking; the dialog appears only
                // when none is saved.
                ServerCps$SERVER_CP manualCp = findManualSelectedCp(onlineCpList);
                if (manualCp != null) {
                    if (!LogUtils.isNull(TAG, this.callback)) {
                        this.callback.onCpResult(manualCp, true);
                    }
                } else {
                    showManualSelectDialog(context, onlineCpList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first online CP in list order, or null for a null, empty or all-offline list.
     */
    private ServerCps$SERVER_CP getOnlineCp(ArrayList<ServerCps$SERVER_CP> cpList) {
        ServerCps$SERVER_CP onlineCp = null;
        if (cpList != null && cpList.size() != 0) {
            int count = cpList.size();
            for (int index = 0; index < count; index++) {
                ServerCps$SERVER_CP cp = cpList.get(index);
                if (cp.isOnLine()) {
                    onlineCp = cp;
                    break;
                }
            }
        }
        return onlineCp;
    }

    /**
     * Scans in list order and returns the first CP whose manual-selection key is stored true in
     * SelectionPreferences, treating a missing key as false; returns null when none match.
     */
    private static ServerCps$SERVER_CP findManualSelectedCp(ArrayList<ServerCps$SERVER_CP> onlineCpList) {
        if (onlineCpList == null || onlineCpList.size() == 0) {
            return null;
        }
        ServerCps$SERVER_CP manualCp = null;
        int count = onlineCpList.size();
        for (int index = 0; index < count; index++) {
            ServerCps$SERVER_CP cp = onlineCpList.get(index);
            String key = cp.getManualSelectionKey();
            if (SelectionPreferences.getInstance(AppUtil.getAppContext()).getBoolean(key, false)) {
                manualCp = cp;
                break;
            }
        }
        return manualCp;
    }

    private void showManualSelectDialog(Context context, ArrayList<ServerCps$SERVER_CP> manualCpList) {
        // Fewer than two CPs need no choice, so nothing is shown.
        if (manualCpList == null || manualCpList.size() <= 1) {
            return;
        }
        Bundle manualArgs = buildCpListBundle(manualCpList);
        if (!LogUtils.isNull(TAG, manualArgs)) {
            int arrLength = manualCpList.size();
            String[] itemLabels = new String[arrLength];
            for (int i = 0; i < arrLength; i++) {
                ServerCps$SERVER_CP cp = manualCpList.get(i);
                int textId = cp.getTextId();
                // Each label is written at the list position of its CP, so dialog item order
                // follows manualCpList.
                itemLabels[manualCpList.indexOf(cp)] = ResourceUtils.getString(textId,"");
            }
            manualArgs.putStringArray("dialog_manual_select_items", itemLabels);
            // The callback is wrapped in a binder so it can travel inside the Bundle to the
            // dialog, together with the list it was built with.
            manualArgs.putBinder("dialog_manual_call_back", new DialogCallbackBinder(new ManualSelectCallback(this, manualCpList)).binder);
            DialogManager.show(context, "action_dialog_manual_select", manualArgs);
        }
    }

    /**
     * show the guide dialog when no CP is online
     *
     * @param context  context
     * @param cpList cp list
     */
    public void showGuideDialog(Context context, ArrayList<ServerCps$SERVER_CP> cpList) {
        // find the first CP whose property is available
        ServerCps$SERVER_CP availCp = null;
        // The guide dialog is built for the first CP, in list order, whose property passes
        // PropertyManager.checkProperty; if none passes, no dialog is shown.
        if (cpList != null && cpList.size() != 0) {
            int count = cpList.size();
            for (int index = 0; index < count; index++) {
                ServerCps$SERVER_CP cp = cpList.get(index);
                if (PropertyManager.getInstance().checkProperty(cp.getProperty())) {
                    availCp = cp;
                    break;
                }
            }
        }
        if (availCp != null) {
            Bundle guideArgs = buildCpBundle(availCp);
            if (!LogUtils.isNull(TAG, guideArgs)) {
                DialogManager.show(context, "action_dialog_guide_load", guideArgs);
            }
        }
        // The result is (null, false) whether or not a guide dialog was shown.
        if (!LogUtils.isNull(TAG, callback)) {
            callback.onCpResult(null, false);
        }
    }

    /**
     * notify No CP.
     */
    public void notifyNoCp() {
        if (!LogUtils.isNull(TAG, callback)) {
            callback.onCpResult(null, false);
        }
    }

    /**
     * build the bundle for CP.
     *
     * @param cp the cp to be built
     * @return the bundle of the cp
     */
    public abstract Bundle buildCpBundle(ServerCps$SERVER_CP cp);

    /**
     * build the bundle for cp list.
     *
     * @param cpList the cp list to be built
     * @return the bundle of the cp list
     */
    public abstract Bundle buildCpListBundle(ArrayList<ServerCps$SERVER_CP> cpList);

    /**
     * get the CPS's list, abstract method.
     *
     * @return the list of CPS
     */
    public abstract ArrayList<ServerCps$SERVER_CP> getCpList();

    /**
     * Keeps online CPs in their original order and returns an empty list, never null, for null or
     * empty input.
     */
    private ArrayList<ServerCps$SERVER_CP> getOnlineCpList(ArrayList<ServerCps$SERVER_CP> cpList) {
        ArrayList<ServerCps$SERVER_CP> onlineCpList = new ArrayList<>();
        if (cpList != null && cpList.size() != 0) {
            int count = cpList.size();
            for (int index = 0; index < count; index++) {
                ServerCps$SERVER_CP cp = cpList.get(index);
                if (cp.isOnLine()) {
                    onlineCpList.add(cp);
                }
            }
        }
        return onlineCpList;
    }
}
