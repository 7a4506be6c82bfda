/*
 * Cycles a background image and its title through picture/title pairs every 9 seconds until the
 * activity finishes or the image detaches.
 */
package com.zenvivik.superplayer

import android.widget.ImageView
import android.widget.TextView

import coil.load

import kotlin.jvm.internal.Ref

class BobSlideTask(
    private val activity: MainActivity,
    private val bg: ImageView,
    private val pics: ArrayList<Pair<String, String>>,
    private val idx: Ref.IntRef,
    private val featTitle: TextView
) : Runnable {
    override fun run() {
        if (activity.isFinishing || !bg.isAttachedToWindow) return
        // The modulo wraps the shared counter, so with 3 pictures a counter of 4 picks index 1.
        val pic = pics[idx.element % pics.size]
        idx.element += 1
        // Cross-fades from the current background to the next picture
        bg.load(pic.first) {
            crossfade(600)
            placeholder(bg.drawable)
            error(R.drawable.bob_default_bg)
        }
        featTitle.text = pic.second
        bg.postDelayed(this, 9_000)
    }
}
