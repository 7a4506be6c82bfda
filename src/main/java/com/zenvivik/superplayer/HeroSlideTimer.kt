/*
 * Every 7 seconds, advances the hero slide unless the box has focus, and stops once the box
 * detaches.
 */
package com.zenvivik.superplayer

import android.widget.FrameLayout

class HeroSlideTimer(private val box: FrameLayout, private val activity: MainActivity) : Runnable {
    override fun run() {
        if (!box.isAttachedToWindow) return
        if (!box.isFocused) activity.nextSlide(1)
        box.postDelayed(this, 7000)
    }
}
