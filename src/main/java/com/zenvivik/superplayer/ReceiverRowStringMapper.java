/*
 * Wraps one deferred action as a Kotlin one-argument function that takes a String. invoke() passes
 * the activity, the argument bound at construction and that String to the ReceiverLiveActivity
 * method chosen by kind, and returns its result unchanged. Kinds 0 to 4 need arg to be a Row, and
 * any other kind needs a String.
 */
package com.zenvivik.superplayer;

import kotlin.jvm.functions.Function1;

public final class ReceiverRowStringMapper implements Function1 {
    public final int kind;
    public final ReceiverLiveActivity activity;
    public final Object arg;
    public ReceiverRowStringMapper(ReceiverLiveActivity activity, Object arg, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast runs before the switch for every kind, so a non-String value throws
        // ClassCastException, while null passes through.
        String text = (String) value;
        switch (kind) {
            case 0 :
                return ReceiverLiveActivity.renameListTo(activity, (ReceiverLiveActivity.Row) arg, text);
            case 1 :
                return ReceiverLiveActivity.copySectionToList(activity, (ReceiverLiveActivity.Row) arg, text);
            case 2 :
                return ReceiverLiveActivity.saveSectionAsList(activity, (ReceiverLiveActivity.Row) arg, text);
            case 3:
                return ReceiverLiveActivity.createListFromAllSection(activity, (ReceiverLiveActivity.Row) arg, text);
            case 4:
               return ReceiverLiveActivity.createListFromFavorites(activity, (ReceiverLiveActivity.Row) arg, text);
            default:
                return ReceiverLiveActivity.createListWithChannel(activity, (String) arg, text);
        }
    }
}
