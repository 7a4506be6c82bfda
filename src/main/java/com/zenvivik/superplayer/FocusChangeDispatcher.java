/*
 * Focus listener that holds two objects and forwards each focus change, with the view and its new
 * state, to a static handler on MainActivity or SeriesDetailActivity chosen by kind.
 */
package com.zenvivik.superplayer;

import android.view.KeyEvent;
import android.view.View;

public final class FocusChangeDispatcher implements android.view.View.OnFocusChangeListener {
    public final Object second;
    public final Object first;
    public final int kind;

    @Override public final void onFocusChange(android.view.View v, boolean hasFocus) {
        switch (kind) {
            case 0:
                View heroImg = (View) this.first;
                MainActivity.onBobCardFocus(heroImg, (MainActivity) this.second, v, hasFocus);
                break;
            case 1:
                String category = (String) this.first;
                MainActivity.onCategoryFocus((MainActivity) this.second, category, v, hasFocus);
                break;
            // The roles swap here: first holds the activity and second holds the string.
            default:
                String url = (String) this.second;
                SeriesDetailActivity.onEpisodeFocusChange((SeriesDetailActivity) this.first, url, v, hasFocus);
                break;
        }
    }

    /**
     * Fixes kind to 1 and stores the category in first and the activity in second, the slots case
     * 1 reads.
     */
    public FocusChangeDispatcher(MainActivity activity, String category) {
        this.kind = 1;
        this.second = activity;
        this.first = category;
    }

    /**
     * KeyEvent.Callback is implemented by both View and Activity, so kind 0 passes the image view
     * here and the default kind passes the SeriesDetailActivity.
     */
    public FocusChangeDispatcher(KeyEvent.Callback first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
