/*
 * Ticks the clock view every 20 seconds until it detaches from its window.
 */
package com.zenvivik.superplayer

import android.widget.TextView

class BobClockTask(private val clock: TextView) : Runnable {
    override fun run() {
        if (!clock.isAttachedToWindow) return
        MainActivity.tickClock(clock)
        clock.postDelayed(this, 20_000)
    }
}
