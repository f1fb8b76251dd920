/*
 * Holds a context and one ServerBuilder and starts that builder's selection flow on request.
 * IServerProcessCallback is how the flow reports the chosen provider and whether it succeeded.
 */
package com.huawei.hitouch.cardprocessmodule.servercontroll.serverbulid;

import android.content.Context;

import app.log.Logger;
import com.huawei.hitouch.cardprocessmodule.properties.servercps.ServerCps;

/**
 * 具体指挥者类
 */
public class ServerDirector {
    private static final String TAG = "ServerDirector";
    private Context mContext;
    private ServerBuilder mServerBuilder;

    public ServerDirector(Context context, ServerBuilder serverBuilder) {
        this.mContext = context;
        this.mServerBuilder = serverBuilder;
    }

    /**
     * 指挥Server进行相应的动作
     * @param selectCallback 指挥结束的回调
     */
    public void server(ServerDirector.IServerProcessCallback selectCallback) {
        // With no builder the call returns and the callback is never invoked.
        if (Logger.isNull(TAG, mServerBuilder)) {
            return;
        }
        // The same context is passed on to every dialog the builder sends.
        mServerBuilder.processServer(mContext, selectCallback);
    }

    /**
     * 动作服务结束后，isSuccess,cp表示成功与否，CP是哪一个
     *
     */
    public interface IServerProcessCallback {
        /**
         * 回调
         * @param cp 传递过来的serverCp
         * @param isSuccess 是否成功
         */
        void process(ServerCps.ServerCp cp, boolean isSuccess);
    }
}
