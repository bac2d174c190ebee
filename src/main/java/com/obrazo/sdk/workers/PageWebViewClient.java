/*
 * Routes WebView navigation and error callbacks for one page measurement. Links and redirects stay
 * inside the measuring WebView. Load errors only flag the shared metric as failed and do not end
 * the measurement. The measurement still finishes through the chrome client or the timeout, and
 * then skips the load time.
 */
package com.obrazo.sdk.workers;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

class PageWebViewClient extends WebViewClient {
    final PageLoadTask task;

    PageWebViewClient(PageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String stringUrl = request.getUrl().toString();
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @TargetApi(21)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        String stingUrl = request.getUrl().toString();
        int statusCode = errorResponse.getStatusCode();
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String stingUrl = request.getUrl().toString();
        String description = Objects.toString(error.getDescription());
        super.onReceivedError(view, request, error);
        // Only main-frame errors flag a failure; a broken image or subframe leaves the page result
        // intact.
        if (request.isForMainFrame()) {
            task.metric.isPageFailsToLoad(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        task.metric.isPageFailsToLoad(true);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
