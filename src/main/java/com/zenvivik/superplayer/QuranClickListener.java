/*
 * Forwards each click, with its view, to one static QuranActivity handler chosen by the kind fixed
 * at construction, and passes the held activity as the first argument.
 */
package com.zenvivik.superplayer;

import android.view.View;

public final class QuranClickListener implements View.OnClickListener {
    public final int kind;
    public final QuranActivity activity;

    public QuranClickListener(QuranActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 focuses the reciter list, 1 plays, any other value stops; no case falls through.
        switch (kind) {
            case 0 :
               QuranActivity.focusReciterList(activity, view);
                break;
            case 1 :
               QuranActivity.onPlayClicked(activity, view);
                break;
            default :
               QuranActivity.onStopClicked(activity, view);
        }
    }
}
