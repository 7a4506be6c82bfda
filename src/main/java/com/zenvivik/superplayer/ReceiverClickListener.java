/*
 * Click listener for a ReceiverLiveActivity: kind 0 sends the clicked view to reloadChannels, and
 * any other kind sends it to loadIfNotLoaded.
 */
package com.zenvivik.superplayer;

public final class ReceiverClickListener implements android.view.View.OnClickListener {
    public final ReceiverLiveActivity activity;
    public final int kind;

    @Override public final void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                ReceiverLiveActivity.reloadChannels(activity, v);
                break;
            // Covers every non-zero kind, including negative ones.
            default:
                ReceiverLiveActivity.loadIfNotLoaded(activity, v);
                break;
        }
    }

    public ReceiverClickListener(ReceiverLiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
