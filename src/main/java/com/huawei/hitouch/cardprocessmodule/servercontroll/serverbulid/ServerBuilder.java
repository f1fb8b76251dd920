/*
 * Runs the shared provider-selection flow for an action service. processServer fetches the
 * subclass's provider list, classifies it by how many entries are online, and dispatches to the
 * no-provider, none-online or some-online handler. The some-online path tries an automatic pick
 * via FusionAuthorizeHandler; otherwise it sends a picker dialog whose binder reports the choice
 * back. The none-online path may send an install-guide dialog. Results go out through
 * mSelectCallback, which processServer stores first so that later dialog callbacks can reach it,
 * and subclasses supply the list and dialog extras and may override the handlers.
 */
package com.huawei.hitouch.cardprocessmodule.servercontroll.serverbulid;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hag.abilitykit.proguard.DialogActionSender;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.ManualSelectBinder;
import com.huawei.hag.abilitykit.proguard.ManualSelectDialog;
import com.huawei.hag.abilitykit.proguard.PropertyManager;
import com.huawei.hitouch.cardprocessmodule.properties.servercps.ServerCps.ServerCp;
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil;

import java.util.ArrayList;

/**
 * 针对动作服务的建造者类.
 */
public abstract class ServerBuilder {

    private static final String TAG = "ServerBuilder";
    /**
     * server处理完后的回调
     */
    public ServerDirector.IServerProcessCallback mSelectCallback;

    /**
     * 授权升级管理类
     */
    private FusionAuthorizeHandler fusionAuthorizeHandler = new FusionAuthorizeHandler();

    /**
     * Counts the online entries, and any count of one or more gives MULTI_ONLINE_CPS. For example,
     * Gaode installed and Baidu not gives a count of 1, which still yields that state. A null or
     * empty list gives NO_CP.
     */
    private ServerCpState getServerCpStatus(ArrayList<ServerCp> serverCps) {
        if (Logger.isNull(TAG, serverCps) || (serverCps.size() == 0)) {
            return ServerCpState.NO_CP;
        }
        int serverCpListSize = serverCps.size();
        int index = 0;
        for (int i = 0; i < serverCpListSize; i++) {
            if (serverCps.get(i).isOnLine()) {
                index++;
            }
        }
        if (index == 0) {
            return ServerCpState.NO_ONLINE_CP;
        }
        return ServerCpState.MULTI_ONLINE_CPS;
    }

    /**
     * 提示用户安装指定动作服务App
     *
     * @param serverCp 动作服务类
     */
    private void guideLoadApp(Context context, ServerCp serverCp) {
        // The subclass builds the dialog contents; a null bundle means no dialog is sent.
        Bundle bundle = getGuideLoadDialogExtra(serverCp);
        if (Logger.isNull(TAG, bundle)) {
            return;
        }
        DialogActionSender.send(context, "action_dialog_guide_load", bundle);
    }

    /**
     * which is a position in the list the picker was built from, that is the online list, so it is
     * checked against that list's bounds. The authorization is changed for the chosen provider
     * before the success callback runs.
     */
    private void manualSelectWhich(Context context, int which, ArrayList<ServerCp> serverCps) {
        if (which < 0 || which >= serverCps.size()) {
            Logger.warn(TAG, "the which is Invalid");
            return;
        }
        ServerCp serverCp = serverCps.get(which);
        fusionAuthorizeHandler.changeAuthorize(context, serverCp);
        if (!Logger.isNull(TAG, mSelectCallback)) {
            mSelectCallback.process(serverCp, true);
        }
    }

    /**
     * 自动在onLine里面进行挑选
     *
     * @param onLineCps onLine的serverCps
     * @return serverCp
     */
    public ServerCp automaticSelection(Context context, ArrayList<ServerCp> onLineCps) {
        // Returns null when nothing is online or automatic choice is unsupported, which sends
        // processMultiOnlineCps to the manual picker; otherwise FusionAuthorizeHandler decides.
        if ((onLineCps == null) || (onLineCps.size() == 0)) {
            return null;
        }
        if (!fusionAuthorizeHandler.isSupportAuthorize(context)) {
            return null;
        }
        return fusionAuthorizeHandler.getAutoSkipApp(context, onLineCps);
    }

    /**
     * 将serverCps的在线CP都添加到OnlineCps里面.
     *
     * @param serverCps 传递进来的serverCps
     * @return onLineCps
     */
    public ArrayList<ServerCp> getOnlineCps(ArrayList<ServerCp> serverCps) {
        // Keeps the input order and returns an empty, non-null list for null or empty input.
        ArrayList<ServerCp> onLineCps = new ArrayList<>();
        if ((serverCps == null) || (serverCps.size() == 0)) {
            return onLineCps;
        }
        int size = serverCps.size();
        for (int index = 0; index < size; index++) {
            ServerCp serverCp = serverCps.get(index);
            if (serverCp.isOnLine()) {
                onLineCps.add(serverCp);
            }
        }
        return onLineCps;
    }

    /**
     * 取出在离线状态下的property进行引导下载
     *
     * @param serverCps 传递进来的serverCps
     * @return 传递回去onLine不存在的propertyCp
     */
    public ServerCp getPropertyServerCp(ArrayList<ServerCp> serverCps) {
        // Returns the first provider in list order whose property is enabled in PropertyManager,
        // so for the map list Gaode wins over Baidu when both are enabled. Returns null when none
        // is enabled or the list is empty.
        if ((serverCps != null) && (serverCps.size() != 0)) {
            int listSize = serverCps.size();
            for (int index = 0; index < listSize; index++) {
                ServerCp serverCp = serverCps.get(index);
                Logger.debug(TAG,
                        "getPropertyServerCp: serverCp.getProperty() is: " + serverCp.getProperty());
                if (PropertyManager.getInstance().isEnabled(serverCp.getProperty())) {
                    return serverCp;
                }
            }
        }
        return null;
    }

    /**
     * 手动进行挑选：弹出对话框，内部具体实现listener，对结果进行回调.
     *
     * @param context 传递过来的上下文
     * @param serverCps serverCps
     */
    public void manualSelection(Context context, ArrayList<ServerCp> serverCps) {
        // Returns without a dialog or a callback when the list is empty or the subclass gives no
        // bundle.
        if (serverCps == null || serverCps.size() <= 0) {
            return;
        }
        Bundle bundle = getManualSelectDialogExtra(serverCps);
        if (Logger.isNull(TAG, bundle)) {
            return;
        }
        int size = serverCps.size();
        String[] manualSelectItems = new String[size];
        // Labels are index-aligned with serverCps so that the chosen position maps back in
        // manualSelectWhich. indexOf gives the same position as index as long as the list holds no
        // duplicates, as the enum-filtered lists do.
        for (int index = 0; index < size; index++) {
            ServerCp serverCp = serverCps.get(index);
            int serverCpIndex = serverCps.indexOf(serverCp);
            manualSelectItems[serverCpIndex] = ResourceUtil.getString(serverCp.getTextId(), "");
        }
        bundle.putStringArray("dialog_manual_select_items", manualSelectItems);
        // 手动选择的弹框：具体处理对应的回调
        bundle.putBinder("dialog_manual_call_back",
                new ManualSelectBinder(new ManualSelectDialog.OnSelectListener() {
                    // Runs when the dialog reports a choice through the binder; manualSelectWhich
                    // checks the position and maps it to a provider.
                    @Override
                    public void onChoose(int which) {
                        manualSelectWhich(context, which, serverCps);
                    }

                    @Override
                    public void onDismiss() {
                        // A dismissal without a choice is reported as failure with no provider.
                        if (!Logger.isNull(TAG, mSelectCallback)) {
                            mSelectCallback.process(null, false);
                        }
                    }
                }).getBinder());
        DialogActionSender.send(context, "action_dialog_manual_select", bundle);
    }

    /**
     * 针对能进行自动选择的情况，进行的处理
     * @param context 传递过来的上下文
     */
    public void processMultiOnlineCps(Context context, ArrayList<ServerCp> serverCps) {
        // Step 1.获取ONLine的CP
        ArrayList<ServerCp> onLineCps = getOnlineCps(serverCps);
        // Step 2.是否进行选中,如果选中，直接结束，如果不选中，进入手动选择
        ServerCp serverCpSelected = automaticSelection(context, onLineCps);
        // An automatic pick ends the flow with success and skips the dialog.
        if (serverCpSelected != null) {
            if (!Logger.isNull(TAG, mSelectCallback)) {
                mSelectCallback.process(serverCpSelected, true);
            }
            return;
        }
        // The picker receives only the online providers, not the full list.
        manualSelection(context, onLineCps);
    }

    /**
     * 针对不存在CP的情况进行处理
     * @param context 传递过来的上下文
     */
    public void processNoCp(Context context, ArrayList<ServerCp> serverCps) {
        // The base behaviour reports failure; TaxiServerBuilder overrides this to report success.
        if (!Logger.isNull(TAG, mSelectCallback)) {
            mSelectCallback.process(null, false);
        }
    }

    /**
     * 针对不存在在线CP的情况进行处理
     * @param context 传递过来的上下文
     */
    public void processNoOnlineCp(Context context, ArrayList<ServerCp> serverCps) {
        ServerCp propertyServerCp = getPropertyServerCp(serverCps);
        if (propertyServerCp != null) {
            // The install guide is sent before the failure callback, and the callback fires
            // whether or not a provider was found.
            guideLoadApp(context, propertyServerCp);
        }
        if (!Logger.isNull(TAG, mSelectCallback)) {
            mSelectCallback.process(null, false);
        }
    }

    /**
     * 对当前选取的CP进行处理，在处理动作服务的时候对，其它进行的派发进行设计
     *
     * @param context 传递过来的上下文
     */
    public void processServer(Context context, ServerDirector.IServerProcessCallback selectCallback) {
        if (Logger.isNull(TAG, selectCallback)) {
            return;
        }
        // Stored before dispatch because the dialog callbacks run later and read this field.
        mSelectCallback = selectCallback;
        // Step 1.获取CP列表
        ArrayList<ServerCp> serverCps = getServerCps();
        // Step 2.获取CP的状态
        ServerCpState state = getServerCpStatus(serverCps);
        // Step 3.针对不同的CP状态进行处理
        switch (state) {
            case NO_CP:
                processNoCp(context, serverCps);
                break;
            case NO_ONLINE_CP:
                processNoOnlineCp(context, serverCps);
                break;
            case MULTI_ONLINE_CPS:
                processMultiOnlineCps(context, serverCps);
                break;
            default:
                break;
        }
    }

    /**
     * 生成的弹框处理额外数据信息
     *
     * @return 弹框处理额外数据信息
     */
    public abstract Bundle getGuideLoadDialogExtra(ServerCp serverCp);

    /**
     * 生成的手动选择弹框处理额外数据信息
     *
     * @return 弹框处理额外数据信息
     */
    public abstract Bundle getManualSelectDialogExtra(ArrayList<ServerCp> serverCps);

    /**
     * 生成相应的server列表
     *
     * @return serverCps列表
     */
    public abstract ArrayList<ServerCp> getServerCps();

    public enum ServerCpState {
        /**
         * 无CP
         */
        NO_CP,
        /**
         * 无在线CP
         */
        NO_ONLINE_CP,
        /**
         * 存在在线CP
         */
        MULTI_ONLINE_CPS
    }
}
