/*
 * Watches WebView load progress for one page measurement and ends the measurement when the page
 * completes or runs past its timeout. The first update above 10 percent records the first-byte
 * time once and starts loading cell infos in the background. Each update then checks the elapsed
 * time against the worker's timeout. Finishing cancels the pending timeout runnable on the shared
 * handler before calling the task's finishMeasurement.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.CellInfoProvider;

class PageChromeClient extends WebChromeClient {
    final PageLoadTask task;
    final Handler handler;

    PageChromeClient(PageLoadTask task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            String progress = String.valueOf(newProgress);
            super.onProgressChanged(view, newProgress);
            // save time while loading the first bits of data
            if (task.firstByteTime == null && newProgress > 10) {
                // First-byte time is an offset from the load start, not a clock value: a start of
                // 1000 and a first update above 10 percent at 1350 store 350 ms.
                task.firstByteTime = System.currentTimeMillis() - task.startTime;
                task.metric.firstByteTime(task.firstByteTime);
                // The result feeds finishMeasurement, which attaches cell infos only if this load
                // has filled the list by the time the page ends.
                BackgroundRunner.getInstance().submit(() -> loadCellInfos(task.context));
            }

            // check if measurement for page loading is still running
            if ((System.currentTimeMillis() - task.startTime) > task.worker.pageTimeout) {
                task.endTime = System.currentTimeMillis();
                if (task.worker.webView != null) {
                    task.worker.webView.stopLoading();
                    task.metric.isPageFailsToLoad(true);
                    handler.removeCallbacksAndMessages(null); // stop timer
                    task.finishMeasurement();
                }
            } else if (task.endTime == null && view.getProgress() == 100) {
                task.endTime = System.currentTimeMillis();
                handler.removeCallbacksAndMessages(null); // stop timer
                task.finishMeasurement();
            }
        } catch (OutOfMemoryError | Exception ignoted) {
        }
    }

    private String loadCellInfos(Context context) {
        task.worker.cellInfos = CellInfoProvider.getInstance()
                .getCellInfos(context);

        return null;
    }
}
