/*
 * Runnable that passes a MainActivity and two JSONArrays, unchanged and in field order, to one of
 * four MainActivity callbacks chosen by kind. Kind 3 and any unlisted value share the series
 * callback.
 */
package com.zenvivik.superplayer;

import org.json.JSONArray;

public final class MainArrayTask implements Runnable {
    public final JSONArray first;
    public final MainActivity activity;
    public final int kind;
    public final JSONArray second;

    @Override public final void run() {
        switch (kind) {
            case 0:
                MainActivity.onLiveDataLoaded(activity, first, second);
                break;
            case 1:
                MainActivity.showHomePreviews(activity, first, second);
                break;
            case 2:
                MainActivity.onVodDataLoaded(activity, first, second);
                break;
            // Kind 3 and every other value outside 0 to 2 end up here.
            default:
                MainActivity.onSeriesDataLoaded(activity, first, second);
                break;
        }
    }

    public MainArrayTask(MainActivity activity, JSONArray first, JSONArray second, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }
}
