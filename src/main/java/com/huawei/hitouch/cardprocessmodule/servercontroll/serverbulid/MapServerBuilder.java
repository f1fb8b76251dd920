/*
 * Map-navigation builder: supplies the map providers to ServerBuilder's shared flow and the texts
 * for the install-guide and provider-picker dialogs.
 */
package com.huawei.hitouch.cardprocessmodule.servercontroll.serverbulid;

import android.os.Bundle;

import app.log.Logger;
import com.huawei.hitouch.cardprocessmodule.R;
import com.huawei.hitouch.cardprocessmodule.properties.servercps.ServerCps;
import com.huawei.hitouch.cardprocessmodule.properties.servercps.ServerCps.ServerCp;

import java.util.ArrayList;

/**
 * 导航动作服务
 */
public class MapServerBuilder extends ServerBuilder {

    private static final String TAG = "MapServerBuilder";

    /**
     * Fills the install-guide dialog with the provider's package and a map-specific message. A
     * null provider yields null, and guideLoadApp then sends nothing.
     */
    @Override
    public Bundle getGuideLoadDialogExtra(ServerCp serverCp) {
        if (Logger.isNull(TAG, serverCp)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("dialog_guide_load_package_name", serverCp.getPackageName());
        bundle.putInt("dialog_message_content_id", R.string.server_map_load_messege);
        bundle.putInt("dialog_positive_content_id", R.string.server_load_positive_download);
        return bundle;
    }

    /**
     * Only the title is set here; manualSelection adds the items and the callback binder. Returns
     * null for a null or empty list, so unlike the taxi builder a single online provider still
     * gets a picker.
     */
    @Override
    public Bundle getManualSelectDialogExtra(ArrayList<ServerCp> serverCps) {
        if (Logger.isNull(TAG, serverCps) || (serverCps.size() <= 0)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_title_content_id", R.string.select_map_tilte_content);
        return bundle;
    }

    @Override
    public ArrayList<ServerCp> getServerCps() {
        return ServerCps.getServerCpsByType(ServerCps.ServerType.SERVER_MAP);
    }
}
