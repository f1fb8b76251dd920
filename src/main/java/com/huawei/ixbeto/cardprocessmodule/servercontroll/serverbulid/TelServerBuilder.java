/*
 * Server builder that does no server selection: processing reports completion at once, and every
 * server-list or dialog-extra query returns null.
 */
package com.huawei.ixbeto.cardprocessmodule.servercontroll.serverbulid;

import android.content.Context;
import android.os.Bundle;

import app.log.Logger;
import com.huawei.ixbeto.cardprocessmodule.properties.servercps.ServerCps;

import java.util.ArrayList;

/**
 * TelServerBuilder
 */
public class TelServerBuilder extends ServerBuilder {
    private static final String TAG = "TelServerBuilder";

    @Override
    public void processServer(Context context, ServerDirector.IServerProcessCallback callback) {
        if (Logger.isNull(TAG, callback)) {
            return;
        }
        // The callback is stored in the inherited field before it runs, so the field is already
        // set if the callback calls back into this builder.
        this.mSelectCallback = callback;
        // Completion is reported with a null server and a true flag, because there is no list to
        // choose from.
        callback.process(null, true);
    }

    @Override
    public ArrayList<ServerCps.ServerCp> getServerCps() {
        return null;
    }

    @Override
    public Bundle getManualSelectDialogExtra(ArrayList<ServerCps.ServerCp> cps) {
        return null;
    }

    @Override
    public Bundle getGuideLoadDialogExtra(ServerCps.ServerCp cp) {
        return null;
    }
}
