/*
 * Response listener whose cancellation callback is an explicit no-op.
 */
package com.talrira.http.response;

public abstract class NoCancelResponseListener extends BusinessResponseListener{
    @Override
    public void onCancelled() {
        //do nothing
    }
}
