/*
 * Wraps one deferred action as a Kotlin no-argument function. The activity, argument and kind are
 * fixed at construction, and invoke() calls the static ReceiverLiveActivity method that the kind
 * selects and returns its result unchanged. Kinds 0 to 10 each pick a distinct method, and every
 * other value, negatives included, calls newListWithChannel. Because the fields are final, one
 * instance always runs the same action, and invoking it twice runs that action twice.
 */
package com.zenvivik.superplayer;

import kotlin.jvm.functions.Function0;

/**
 * Binds a deferred action to its argument. arg must be a Row for kinds 0 to 10 and a String for
 * any other kind, or the cast fails only when invoke() runs.
 */
public final class ReceiverRowSupplier implements Function0 {
    public final int kind;
    public final ReceiverLiveActivity activity;
    public final Object arg;
    public ReceiverRowSupplier(ReceiverLiveActivity activity, Object arg, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ReceiverLiveActivity.moveSectionUp(activity, (ReceiverLiveActivity.Row) arg);
            case 1:
                return ReceiverLiveActivity.copyFavoritesToNewList(activity, (ReceiverLiveActivity.Row) arg);
            case 2:
                return ReceiverLiveActivity.copySectionToNewList(activity, (ReceiverLiveActivity.Row) arg);
            case 3:
                return ReceiverLiveActivity.moveSectionDown(activity, (ReceiverLiveActivity.Row) arg);
            case 4:
                return ReceiverLiveActivity.pickListForSection(activity, (ReceiverLiveActivity.Row) arg);
            case 5:
                return ReceiverLiveActivity.hideSection(activity, (ReceiverLiveActivity.Row) arg);
            case 6:
                return ReceiverLiveActivity.openRow(activity, (ReceiverLiveActivity.Row) arg);
            case 7:
                return ReceiverLiveActivity.moveListDown(activity, (ReceiverLiveActivity.Row) arg);
            case 8:
                return ReceiverLiveActivity.renameList(activity, (ReceiverLiveActivity.Row) arg);
            case 9:
               return ReceiverLiveActivity.deleteList(activity, (ReceiverLiveActivity.Row) arg);
            case 10:
                return ReceiverLiveActivity.copyAllChannelsToNewList(activity, (ReceiverLiveActivity.Row) arg);
            default:
                return ReceiverLiveActivity.newListWithChannel(activity, (String) arg);
        }
    }
}
