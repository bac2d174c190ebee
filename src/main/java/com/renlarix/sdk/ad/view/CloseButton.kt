/*
 * An ImageView close control for an ad that starts hidden and has a padded touch area larger than
 * its icon. The methods show, showAnimated, showWithDelay and hide each drop any delayed show
 * still waiting on globalHandler, and the eventual show also cancels a running fade. This means
 * the latest call decides the final state. showAnimated fades alpha from 0 to 1 over 2.5 seconds,
 * and onBecomeVisible runs each time show executes. Most entry points log Throwables through
 * StabilityHelper instead of propagating them.
 */
package com.renlarix.sdk.ad.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.mraid.R
import com.renlarix.sdk.utils.dpToPx

@SuppressLint("ViewConstructor")
class CloseButton(
    context: Context,
    val imageSizeDp: Int = 24,
    val interactionSizeDp: Int = 50,
    resId: Int = R.id.closeBtn,
    private val onBecomeVisible: () -> Unit
) : ImageView(context) {

    /**
     * Full touch-target size in pixels, icon plus padding.
     */
    val interactionSizePx: Int

    init {
        id = resId
        // Starts as GONE, but hide uses INVISIBLE, so once hidden again the button keeps its
        // layout space.
        visibility = GONE
        setBackgroundColor(0x00FFFFFF)

        val desiredInteractionSize = dpToPx(interactionSizeDp, context)
        val desiredImageSize = dpToPx(imageSizeDp, context)
        interactionSizePx = desiredInteractionSize

        // With the defaults, (50dp − 24dp) / 2 gives 13dp of padding per side, which centres the
        // icon; an odd pixel difference is truncated.
        val imageOffsetPx = (desiredInteractionSize - desiredImageSize) / 2
        setPadding(imageOffsetPx, imageOffsetPx, imageOffsetPx, imageOffsetPx)
    }

    /**
     * The initializer does not run the setter, so no image is set until the property is assigned.
     */
    var isTransparent: Boolean = true
        set(value) {
            try {
                field = value
                if (value) {
                    setImageResource(R.drawable.renlarix_mraid_transparent_close_btn)
                } else {
                    setImageResource(R.drawable.renlarix_mraid_close_btn)
                }
            } catch (e: Throwable) {
                StabilityHelper.logException("[Automatically caught]", e)
            }
        }

    fun hide() {
        try {
            clearDelayedTasks()
            cancelCurrentAnimator()
            visibility = INVISIBLE
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
        }
    }

    fun show() {
        try {
            clearDelayedTasks()
            cancelCurrentAnimator()

            visibility = VISIBLE
            // Runs on every call, even when the button was already visible.
            onBecomeVisible()
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
        }
    }

    fun showAnimated() {
        // Alpha is zeroed first so the button never flashes opaque before the fade starts.
        alpha = 0f
        show()
        try {
            currentAnimator = createAlphaAnimator { alpha -> this.alpha = alpha }
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
            // Fall back to a fully opaque button when the animation can't be started
            alpha = 1f
        }
    }

    fun showWithDelay(delayMillis: Long) {
        clearDelayedTasks()
        // Replaces any earlier pending show; it does not stop a fade already running.
        globalHandler.postDelayed(showTask, delayMillis)
    }

    /**
     * A single Runnable instance is what lets removeCallbacks find the posted task.
     */
    private val showTask: Runnable = Runnable { show() }

    private fun clearDelayedTasks() {
        globalHandler.removeCallbacks(showTask)
    }

    private fun cancelCurrentAnimator() {
        try {
            currentAnimator?.cancel()
            currentAnimator = null
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
    }

    private var currentAnimator: ValueAnimator? = null

    private fun createAlphaAnimator(updateAction: (Float) -> Unit): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 2500L
        valueAnimator.interpolator = FastOutSlowInInterpolator()
        valueAnimator.addUpdateListener {
            updateAction(valueAnimator.animatedValue as Float)
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // Drops the reference once the fade finishes or is cancelled.
                currentAnimator = null
            }

            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        valueAnimator.start()
        return valueAnimator
    }
}
