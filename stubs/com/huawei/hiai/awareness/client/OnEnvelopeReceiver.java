// Stand-in for the HiAI awareness SDK's envelope callback (vendor AIDL interface served by no
// registry).
package com.huawei.hiai.awareness.client;

import android.os.RemoteException;

public interface OnEnvelopeReceiver {
    void onReceive(AwarenessEnvelope envelope) throws RemoteException;

    /** Base for in-process implementations, as the AIDL stub is for remote ones. */
    abstract class Stub implements OnEnvelopeReceiver {
    }
}
