/*
 * A WebViewClient that keeps every link navigation inside the same WebView by loading the URL
 * itself and reporting it handled. It also logs each page's URL when loading starts and finishes.
 */
package com.dortalix.arrangerkeyboard;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // Returning true after loadUrl stops the system from handing the link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        super.onPageStarted(view, url, favicon);
        Log.i("WebViewStart", url);
    }

    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        Log.i("WebViewFinish", url);
    }
}
