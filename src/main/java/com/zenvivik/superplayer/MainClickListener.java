/*
 * Click listener bound to one MainActivity that forwards the clicked view to one of twelve static
 * MainActivity handlers chosen by kind. Kinds 0 to 10 each have their own handler, and every other
 * value goes to onLiveScreenClick. The activity and kind are fixed at construction, so one
 * instance always does the same thing for every view it is set on.
 */
package com.zenvivik.superplayer;

public final class MainClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;
    /**
     * No range check is made, so a code such as 11, 42 or -1 silently takes the default branch.
     */
    public final int kind;

    @Override public final void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                MainActivity.onSeriesScreenClick(activity, v);
                return;
            case 1:
                MainActivity.onSeriesTileClick(activity, v);
                return;
            case 2:
                MainActivity.loadLiveData(activity, v);
                return;
            case 3:
                MainActivity.onLiveRowClick(activity, v);
                return;
            case 4:
                MainActivity.openHeroSlide(activity, v);
                return;
            case 5:
                MainActivity.onAppsScreenClick(activity, v);
                return;
            case 6:
                MainActivity.onLogoutClick(activity, v);
                return;
            case 7:
                MainActivity.showEpisodesScreen(activity, v);
                return;
            case 8:
                MainActivity.openVodScreen(activity, v);
                return;
            case 9:
                MainActivity.onVodAllClick(activity, v);
                return;
            case 10:
                MainActivity.onReceiverViewClick(activity, v);
                return;
            // Reached by any kind outside 0 to 10.
            default:
                MainActivity.onLiveScreenClick(activity, v);
                return;
        }
    }

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
