/*
 * Focus listener holding an Activity and a kind code that forwards each focus change, with the
 * view and its new state, to one of fourteen static handlers. Kinds 0 to 12 all target
 * MainActivity, and every other value targets ReceiverLiveActivity.onChanListFocus. The stored
 * activity must be of the class the kind casts to, or the first focus event throws a
 * ClassCastException.
 */
package com.zenvivik.superplayer;

import android.app.Activity;

public final class MainFocusChangeListener implements android.view.View.OnFocusChangeListener {
    /**
     * Typed as the common Activity supertype so one class can serve both MainActivity and
     * ReceiverLiveActivity.
     */
    public final Activity activity;
    public final int kind;

    @Override public final void onFocusChange(android.view.View v, boolean hasFocus) {
        switch (kind) {
            case 0:
                MainActivity.styleCardFocus((MainActivity) activity, v, hasFocus);
                return;
            case 1:
                MainActivity.styleSeriesFocus((MainActivity) activity, v, hasFocus);
                return;
            case 2:
                MainActivity.stylePosterFocus((MainActivity) activity, v, hasFocus);
                return;
            case 3:
                MainActivity.styleSeriesItemFocus((MainActivity) activity, v, hasFocus);
                return;
            case 4:
                MainActivity.onVodItemFocus((MainActivity) activity, v, hasFocus);
                return;
            case 5:
                MainActivity.styleAppTileFocus((MainActivity) activity, v, hasFocus);
                return;
            case 6:
                MainActivity.onHeroCardFocus((MainActivity) activity, v, hasFocus);
                return;
            case 7:
                MainActivity.styleMenuFocus((MainActivity) activity, v, hasFocus);
                return;
            case 8:
                MainActivity.styleUpdateButtonFocus((MainActivity) activity, v, hasFocus);
                return;
            case 9:
                MainActivity.onLiveChannelFocus((MainActivity) activity, v, hasFocus);
                return;
            case 10:
                MainActivity.onEpisodesFocus((MainActivity) activity, v, hasFocus);
                return;
            case 11:
                MainActivity.onVodFocusChanged((MainActivity) activity, v, hasFocus);
                return;
            case 12:
                MainActivity.onLiveFocusChanged((MainActivity) activity, v, hasFocus);
                return;
            // This is the only branch that casts to ReceiverLiveActivity, so a listener built with
            // a MainActivity and a kind outside 0 to 12 fails here.
            default:
                ReceiverLiveActivity.onChanListFocus((ReceiverLiveActivity) activity, v, hasFocus);
                return;
        }
    }

    public MainFocusChangeListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
