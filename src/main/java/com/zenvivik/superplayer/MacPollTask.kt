/*
 * Every 8 seconds, while the MAC box is visible, starts a line lookup through postLineLookup, and
 * polling stops once the big layout detaches. loginIfLineReady logs in with a found line or shows
 * a waiting message.
 */
package com.zenvivik.superplayer

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class MacPollTask(
    private val macBig: LinearLayout,
    private val macBox: LinearLayout,
    private val activity: MainActivity,
    private val macStatus: TextView
) : Runnable {
    override fun run() {
        if (!macBig.isAttachedToWindow) return
        if (macBox.visibility == View.VISIBLE) {
            postLineLookup(activity, macBig, macStatus)
        }
        macBig.postDelayed(this, 8000)
    }

    companion object {
        // Looks up the device's line off the UI thread, then reports back on the UI thread
        @JvmStatic
        fun postLineLookup(activity: MainActivity, macBig: LinearLayout, macStatus: TextView) {
            Thread {
                val line = DeviceLink.lookup(activity)
                activity.runOnUiThread(MainActivityTask(line, activity, 2))
            }.start()
        }

        @JvmStatic
        fun loginIfLineReady(line: DeviceLink.Line?, macBig: LinearLayout, activity: MainActivity, macStatus: TextView) {
            // A lookup that completes after the big layout detaches shows the waiting text instead
            // of logging in.
            if (line != null && macBig.isAttachedToWindow) activity.loginWithLine(line, "MAC")
            else macStatus.text = "Waiting for activation..."
        }
    }
}
