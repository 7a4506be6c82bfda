/*
 * Item-click listener for a ReceiverLiveActivity list that forwards the adapter view, row view,
 * position and id unchanged. They go to onGroupClick for kind 0 and to onChannelTap for any other
 * kind.
 */
package com.zenvivik.superplayer;

public final class ReceiverItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final ReceiverLiveActivity activity;
    public final int kind;

    @Override public final void onItemClick(android.widget.AdapterView<?> a, android.view.View v, int i, long id) {
        switch (kind) {
            case 0:
                ReceiverLiveActivity.onGroupClick(activity, a, v, i, id);
                break;
            default:
                ReceiverLiveActivity.onChannelTap(activity, a, v, i, id);
                break;
        }
    }

    public ReceiverItemClickListener(ReceiverLiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
