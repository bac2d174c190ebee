/*
 * Fires on the main looper after the page timeout, stamps the end time, stops the WebView and
 * finishes the measurement as a failed load.
 */
package com.obrazo.sdk.workers;

class PageLoadTimeoutTask implements Runnable {
    final PageLoadTask task;

    PageLoadTimeoutTask(PageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.endTime = System.currentTimeMillis();
        if (task.worker.webView != null) {
            task.worker.webView.stopLoading();
            task.metric.isPageFailsToLoad(true);
            task.finishMeasurement();
        }
    }
}
