/*
 * Builder for direct sharing, which needs no provider: it overrides processServer to report
 * success at once with no provider.
 */
package com.huawei.hitouch.cardprocessmodule.servercontroll.serverbulid;

import android.content.Context;
import android.os.Bundle;

import app.log.Logger;
import com.huawei.hitouch.cardprocessmodule.properties.servercps.ServerCps;

import java.util.ArrayList;

/**
 * 直接进行分享的建造类
 */
public class ShareServerBuilder extends ServerBuilder {
    private static final String TAG = "ShareServerBuilder";

    /**
     * Not used by this class's processServer, which skips the base flow; the same holds for the
     * dialog-extra methods below.
     */
    @Override
    public ArrayList<ServerCps.ServerCp> getServerCps() {
        return null;
    }

    @Override
    public Bundle getGuideLoadDialogExtra(ServerCps.ServerCp serverCp) {
        return null;
    }

    @Override
    public Bundle getManualSelectDialogExtra(ArrayList<ServerCps.ServerCp> serverCps) {
        return null;
    }

    @Override
    public void processServer(Context context, ServerDirector.IServerProcessCallback selectCallback) {
        if (Logger.isNull(TAG, selectCallback)) {
            return;
        }
        // Stored as in the base class, then success is reported synchronously with a null
        // provider.
        mSelectCallback = selectCallback;
        mSelectCallback.process(null, true);
    }
}
