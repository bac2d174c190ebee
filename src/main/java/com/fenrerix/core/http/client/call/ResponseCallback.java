/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine. A failure resumes the continuation
 * with the IOException as its failure result, and a response resumes it with that response.
 */
package com.fenrerix.core.http.client.call;

import java.io.IOException;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResponseCallback implements Callback {
    public final CancellableContinuation continuation;

    public ResponseCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled continuation also counts as completed, so this check keeps it from being
        // resumed a second time.
        if (!this.continuation.isCompleted()) {
            this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!this.continuation.isCompleted()) {
            // The ResponseWrapper is the onCancellation handler, which runs with the response if
            // the coroutine is cancelled before it takes the value.
            this.continuation.resume(response, new ResponseWrapper(response));
        }
    }
}
