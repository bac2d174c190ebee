/*
 * Callback with one no-argument method, onFinished, for completion notices.
 */
package com.dortalix.arrangerkeyboard;

interface ScaleKeyChangeListener {
    void onFinished();
}
