/*
 * Item long-click listener for a ReceiverLiveActivity list that forwards all four arguments to
 * onGroupLongClick for kind 0, or to onChannelLongClick otherwise. The handler's boolean is
 * returned as is, so the handler decides whether Android treats the long click as consumed.
 */
package com.zenvivik.superplayer;

public final class ReceiverItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    public final ReceiverLiveActivity activity;
    public final int kind;

    @Override public final boolean onItemLongClick(android.widget.AdapterView<?> a, android.view.View v, int i, long id) {
        switch (kind) {
            case 0:
                return ReceiverLiveActivity.onGroupLongClick(activity, a, v, i, id);
            default:
                return ReceiverLiveActivity.onChannelLongClick(activity, a, v, i, id);
        }
    }

    public ReceiverItemLongClickListener(ReceiverLiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
