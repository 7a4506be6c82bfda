/*
 * Runnable carrying a target and one boolean that, by kind, either runs
 * UpdateManager.checkForUpdate or stores the flag on a w.A_2 object.
 */
package com.zenvivik.superplayer;

import android.app.Activity;

import w.w_2;

public final class BooleanTask implements Runnable {
    public final boolean flag;
    public final Object target;
    public final int kind;

    @Override public final void run() {
        boolean x = this.flag;
        switch (kind) {
            case 0:
                Activity a = (Activity) this.target;
                UpdateManager.checkForUpdate(a, x);
                break;
            default:
                y.j_2 target = (y.j_2) this.target;
                // The target's field b must be a w.x_2 whose field a is the object that gets
                // updated.
                w.A_2 player = ((w.x_2) target.b).a;
                // Only a real change is written and sent: if S already equals the flag, no event
                // 23 goes through player.l.
                if (player.S != x) {
                    player.S = x;
                    w_2 event = new w_2(x);
                    player.l.e(23, event);
                }
                break;
        }
    }

    public BooleanTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
