/*
 * Builds the IPC request that registers a download callback for a package. Its two fields are set
 * through the setters before sending, and the auto-parcel support writes them in the order given
 * by their EnableAutoParcel indices. getMethod supplies the method string that identifies this
 * request.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;

public class RegisterDownloadCallbackIPCRequest extends BaseIPCRequest {

    /**
     * Rebuilds the request from a Parcel by reflecting over this class's annotated fields, so the
     * receiver has the same field layout as the sender.
     */
    public static final Parcelable.Creator<RegisterDownloadCallbackIPCRequest> CREATOR
        = new AutoParcelable.AutoCreator<RegisterDownloadCallbackIPCRequest>(RegisterDownloadCallbackIPCRequest.class);
    /**
     * The index fixes this field's place in the parcel. Renumbering it changes the wire format
     * that the receiving side expects.
     */
    @EnableAutoParcel(value = 1)
    private String mPackageName;
    @EnableAutoParcel(value = 2)
    private IDownloadCallback mCallback;

    @Override
    public String getMethod() {
        // The receiving side matches on this exact string, so it must stay identical to the name
        // the remote service handles.
        return "method.registerDownloadCallback";
    }

    public void setCallback(IDownloadCallback iDownloadCallback) {
        this.mCallback = iDownloadCallback;
    }

    public void setPackageName(String str) {
        this.mPackageName = str;
    }
}
