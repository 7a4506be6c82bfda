package com.zenvivik.superplayer;

/**
 * Deferred action chosen by kind. Kinds 0–4 each call one ReceiverLiveActivity method, and any
 * other value calls toggleFavCurrent. invoke() returns whatever that method returns.
 */
public final class ReceiverDataProvider implements kotlin.jvm.functions.Function0 {
    public final ReceiverLiveActivity activity;
    public final int kind;

    @Override public final Object invoke() {
        switch (kind) {
            case 0:
                return ReceiverLiveActivity.jumpToFavorites(activity);
            case 1:
                return ReceiverLiveActivity.showMyLists(activity);
            case 2:
                return ReceiverLiveActivity.closeScreen(activity);
            case 3:
                return ReceiverLiveActivity.openMenuForFocusAction(activity);
            case 4:
                return ReceiverLiveActivity.openFullCurrent(activity);
            default:
                return ReceiverLiveActivity.toggleFavCurrent(activity);
        }
    }

    public ReceiverDataProvider(ReceiverLiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
