/*
 * OkHttp interceptor that reports each outgoing request body's declared length to a callback. The
 * request is then passed down the chain unchanged. Requests without a body are forwarded with no
 * report.
 */
package com.fenrerix.core.http;

import com.fenrerix.core.http.client.ByteCountRecorder;
import com.fenrerix.support.consent.LazyHolder;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RequestBodySizeInterceptor implements Interceptor {
    public final Function1 onBodySize;

    public RequestBodySizeInterceptor(ByteCountRecorder recorder) {
        // The recorder is kept only as a one-argument function that receives the length.
        this.onBodySize = recorder;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Lazy lazy = LazyHolder.primaryLazy;
        RequestBody body = request.body();
        if (body != null) {
            // contentLength is -1 when the length is unknown, and that value is reported as is.
            this.onBodySize.invoke(body.contentLength());
        }
        return chain.proceed(request);
    }
}
