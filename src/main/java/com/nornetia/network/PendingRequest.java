package com.nornetia.network;

import retrofit2.Call;

/**
 * Handle of a request sent by a RestApi class; the screens keep it to cancel the request when
 * they go. A cancelled request calls no listener.
 */
public class PendingRequest {
    private final Call<?> mCall;

    public PendingRequest(Call<?> call) {
        mCall = call;
    }

    public void cancel() {
        mCall.cancel();
    }
}
