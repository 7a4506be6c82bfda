/*
 * Defers one call on a stored TextView: mode 0 runs MainActivity.styleBobHomeLabel, and any other
 * mode runs QuranActivity.requestFocusView.
 */
package com.zenvivik.superplayer;

import android.widget.TextView;

public final class TextViewRunnable implements Runnable {
    public final int mode;
    public final TextView view;

    public TextViewRunnable(TextView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                MainActivity.styleBobHomeLabel(view);
                return;
            default:
                QuranActivity.requestFocusView(view);
                return;
        }
    }
}
