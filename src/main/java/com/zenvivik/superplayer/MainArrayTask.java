package com.zenvivik.superplayer;

import org.json.JSONArray;

/**
 * Hands two JSON arrays to MainActivity. Kind 0 is live, 1 is home previews, 2 is VOD, and any
 * other value is series. The arrays keep their constructor order.
 */
public final class MainArrayTask implements Runnable {
    public final JSONArray first;
    public final MainActivity activity;
    public final int kind;
    public final JSONArray second;

    @Override public final void run() {
        switch (kind) {
            case 0:
                JSONArray inner = this.second;
                MainActivity.onLiveDataLoaded(activity, first, inner);
                break;
            case 1:
                JSONArray second2 = this.second;
                MainActivity.showHomePreviews(activity, first, second2);
                break;
            case 2:
                JSONArray x = this.second;
                MainActivity.onVodDataLoaded(activity, first, x);
                break;
            default:
                JSONArray cats = this.second;
                MainActivity.onSeriesDataLoaded(activity, first, cats);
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
