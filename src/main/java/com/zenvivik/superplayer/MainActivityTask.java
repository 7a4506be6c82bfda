/*
 * Runnable holding two untyped values and a kind code that defers one of fourteen static calls
 * across MainActivity, HostConfig, PlayerActivity, QuranActivity, ReceiverLiveActivity,
 * SeriesDetailActivity and UpdateManager. run() casts first and second to whatever the chosen
 * callee expects. The creator must place each value in the right slot, because a wrong pairing
 * shows up only as a ClassCastException when the task runs. Kinds 7, 8, 12 and the default carry
 * an Exception in second, so a failure caught elsewhere can be passed on to a later call.
 */
package com.zenvivik.superplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

public final class MainActivityTask implements Runnable {
    public final Object first;
    public final Object second;
    /**
     * Values 0 to 12 select a case, and any other value runs UpdateManager.showCheckFailed.
     */
    public final int kind;

    @Override public final void run() {
        switch (kind) {
            case 0:
                // Only this case takes a plain Context and a Function0, not an activity.
                HostConfig.refreshNow((Context) first, (kotlin.jvm.functions.Function0) second);
                // Returning here has the same effect as the break in later cases, since nothing
                // follows the switch.
                return;
            case 1:
                MainActivity.onAutoActivate((kotlin.jvm.internal.Ref.ObjectRef) first, (MainActivity) second);
                return;
            case 2:
                MainActivity.onDeviceLineSelected((DeviceLink.Line) first, (MainActivity) second);
                return;
            case 3:
                JSONArray data = (JSONArray) this.second;
                MainActivity.applyLiveTiles((MainActivity) this.first, data);
                break;
            case 4:
                MainActivity.startFeedLoad((MainActivity) this.first, (Function1) second);
                break;
            case 5:
                MainActivity.onLoginChecked((MainActivity) first, (TextView) second);
                break;
            case 6:
                String msg = (String) this.second;
                PlayerActivity.postStatus((PlayerActivity) this.first, msg);
                break;
            case 7:
                Exception e = (Exception) this.second;
                QuranActivity.onLoadFailed((QuranActivity) this.first, e);
                break;
            case 8:
                Exception err = (Exception) this.second;
                ReceiverLiveActivity.showLoadError((ReceiverLiveActivity) this.first, err);
                break;
            case 9:
                String u = (String) this.second;
                ReceiverLiveActivity.startPreviewAsync((ReceiverLiveActivity) this.first, u);
                break;
            case 10:
                SeriesDetailActivity.loadSeriesInfo((SeriesDetailActivity) this.first, (String) this.second);
                break;
            case 11:
                // As in kinds 1 and 2, the activity sits in second here, while kinds 3 to 10, 12
                // and the default keep it in first.
                Bitmap bmp = (Bitmap) this.first;
                SeriesDetailActivity.setPosterBitmap(bmp, (SeriesDetailActivity) this.second);
                break;
            case 12:
                Exception ex = (Exception) this.second;
                SeriesDetailActivity.showLoadError((SeriesDetailActivity) this.first, ex);
                break;
            // An out-of-range kind such as 13 or -1 still calls showCheckFailed rather than doing
            // nothing, so second must then be an Exception.
            default:
                UpdateManager.showCheckFailed((android.app.Activity) this.first, (Exception) this.second);
                break;
        }
    }

    public MainActivityTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
