/*
 * Ride-hailing builder: supplies the SERVER_TAXI providers and the taxi dialog texts. It changes
 * both the no-provider and the none-online outcomes to success with a null provider, and sends no
 * install guide.
 */
package com.huawei.hitouch.cardprocessmodule.servercontroll.serverbulid;

import android.content.Context;
import android.os.Bundle;

import app.log.Logger;
import com.huawei.hitouch.cardprocessmodule.R;
import com.huawei.hitouch.cardprocessmodule.properties.servercps.ServerCps;
import com.huawei.hitouch.cardprocessmodule.properties.servercps.ServerCps.ServerCp;

import java.util.ArrayList;

/**
 * 网约车动作对应的建造实现类
 */
public class TaxiServerBuilder extends ServerBuilder {
    private static final String TAG = "TaxiServerBuilder";

    @Override
    public Bundle getGuideLoadDialogExtra(ServerCp serverCp) {
        if (Logger.isNull(TAG, serverCp)) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The package name identifies the app the guide dialog refers to.
        bundle.putString("dialog_guide_load_package_name", serverCp.getPackageName());
        bundle.putInt("dialog_message_content_id", R.string.server_taxi_load_messege);
        bundle.putInt("dialog_positive_content_id", R.string.server_load_positive_download);
        return bundle;
    }

    @Override
    public Bundle getManualSelectDialogExtra(ArrayList<ServerCp> serverCps) {
        // Requires at least two providers, so a list with one online provider makes
        // manualSelection return without a dialog or a callback.
        if (Logger.isNull(TAG, serverCps) || (serverCps.size() <= 1)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_title_content_id", R.string.select_taxi_tilte_content);
        return bundle;
    }

    @Override
    public ArrayList<ServerCp> getServerCps() {
        return ServerCps.getServerCpsByType(ServerCps.ServerType.SERVER_TAXI);
    }

    /**
     * Reports success with no provider where the base class reports failure.
     */
    @Override
    public void processNoCp(Context context, ArrayList<ServerCp> serverCps) {
        if (!Logger.isNull(TAG, mSelectCallback)) {
            mSelectCallback.process(null, true);
        }
    }

    /**
     * Replaces the base handling entirely, so no install-guide dialog is sent and success is
     * reported.
     */
    @Override
    public void processNoOnlineCp(Context context, ArrayList<ServerCp> serverCps) {
        if (!Logger.isNull(TAG, mSelectCallback)) {
            mSelectCallback.process(null, true);
        }
    }
}
