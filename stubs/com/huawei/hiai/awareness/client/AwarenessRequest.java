// Stand-in for the HiAI awareness SDK's request (vendor SDK served by no registry): a snapshot query
// with the receiver of its envelope and the listener of its result.
package com.huawei.hiai.awareness.client;

public class AwarenessRequest {
    private final AwarenessSnapshot snapshot;
    private final OnEnvelopeReceiver receiver;
    private OnResultListener resultListener;

    private AwarenessRequest(AwarenessSnapshot snapshot, OnEnvelopeReceiver receiver) {
        this.snapshot = snapshot;
        this.receiver = receiver;
    }

    public static AwarenessRequest getSnapshot(AwarenessSnapshot snapshot, OnEnvelopeReceiver receiver) {
        return new AwarenessRequest(snapshot, receiver);
    }

    public AwarenessRequest addOnResultListener(OnResultListener listener) {
        resultListener = listener;
        return this;
    }

    public AwarenessSnapshot getSnapshot() {
        return snapshot;
    }

    public OnEnvelopeReceiver getReceiver() {
        return receiver;
    }

    public OnResultListener getResultListener() {
        return resultListener;
    }
}
