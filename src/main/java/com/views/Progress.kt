/*
 * Shows a floating text card over an activity's window and removes it again. Constructing a
 * Progress registers it as an observer of the activity's lifecycle. The first show call inflates
 * the card, wraps it in a FrameLayout and adds that to the decor view near the bottom; later calls
 * only change the text. Both dismiss and ON_DESTROY detach the view and clear every reference, so
 * any show call after that returns without effect.
 */
package com.views

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.android.abang.tv.R

import binding.ProgressBinding

class Progress(activity: FragmentActivity) : LifecycleEventObserver {

    var binding: ProgressBinding? = null

    /**
     * Set to null by detachView, which makes show a no-op from then on.
     */
    var activity: FragmentActivity? = activity

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * The wrapper added to the decor view; removing it takes the card with it.
     */
    var container: FrameLayout? = null

    val handler = Handler(Looper.getMainLooper())

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss()
            source.lifecycle.removeObserver(this)
        }
    }

    fun dismiss() {
        // Views may only be changed on the main thread, so calls from other threads are posted to
        // the main-looper handler.
        if (Looper.myLooper() == Looper.getMainLooper()) detachView(this) else handler.post {
            detachView(this)
        }
    }

    companion object {

        fun show(progress: Progress, text: String) {
            progress.apply {
                activity?.apply {
                    // Adding a view to a finishing or destroyed window is skipped.
                    if (isFinishing || isDestroyed) return
                    // A non-null binding means the card is already attached, so repeated calls
                    // skip inflation.
                    if (binding == null) {
                        val decorView = window.decorView as ViewGroup
                        val root = LayoutInflater.from(this).inflate(R.layout.view_progress, null, false)
                        // Look for the tips view among the direct children of the inflated root
                        var found: View? = null
                        // The root itself is not searched; only the subtrees of its direct
                        // children are.
                        if (root is ViewGroup) {
                            for (i in 0 until root.childCount) {
                                found = root.getChildAt(i).findViewById<View>(R.id.tips)
                                if (found != null) break
                            }
                        }
                        val tips = found as AppCompatTextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                    root.resources.getResourceName(R.id.tips)
                            )
                        // Throws ClassCastException if the layout's root is not a CardView.
                        val card = root as CardView
                        binding = ProgressBinding(card, tips, 4)
                        container = FrameLayout(this).apply {
                            addView(card)
                        }
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        // Converts 120 dp to pixels, for example 240 px at density 2.0.
                        layoutParams.bottomMargin =
                            (120 * resources.displayMetrics.density).toInt()
                        decorView.addView(container, layoutParams)
                    }
                    binding?.tips?.text = text
                }
            }
        }

        fun detachView(progress: Progress) {
            progress.apply {
                (container?.parent as? ViewGroup)?.removeView(container)
                container = null
                binding = null
                activity = null
            }
        }
    }
}
