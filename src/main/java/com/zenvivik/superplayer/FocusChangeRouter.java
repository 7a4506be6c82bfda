/*
 * Routes a view's focus change to one of three static scale handlers, chosen by the kind fixed at
 * construction: 0 and 1 go to two QuranActivity handlers, and any other value goes to
 * ReceiverLiveActivity.
 */
package com.zenvivik.superplayer;

import android.view.View;

public final class FocusChangeRouter implements View.OnFocusChangeListener {
    public final int kind;
    public FocusChangeRouter(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
         case 0:
             QuranActivity.applyFocusScale(view, hasFocus);
             break;
            case 1:
            QuranActivity.applyFocusScaleSmall(view, hasFocus);
            break;
            default:
                ReceiverLiveActivity.scaleOnFocus(view, hasFocus);
            }
        }
    }
