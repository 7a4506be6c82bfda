/*
 * Click listener that passes each click, with its stored Function0, to one of four static handlers
 * chosen by kind. It holds no state beyond that pair.
 */
package com.zenvivik.superplayer;

import android.view.View;

public final class ActivityClickDispatcher implements android.view.View.OnClickListener {
    public final kotlin.jvm.functions.Function0 target;
    /**
     * Values 0 to 2 go to MainActivity handlers, and any other value, including a negative one,
     * goes to ReceiverLiveActivity.runHintAction.
     */
    public final int kind;

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0:
                MainActivity.onBobCardClick2(target, v);
                break;
            case 1:
                MainActivity.onBobCardClick(target, v);
                break;
            case 2:
                MainActivity.onServerOptionClick(target, v);
                break;
            default:
                ReceiverLiveActivity.runHintAction(target, v);
                break;
        }
    }

    public ActivityClickDispatcher(kotlin.jvm.functions.Function0 target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
