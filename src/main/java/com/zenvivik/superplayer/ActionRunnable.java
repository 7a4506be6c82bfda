/*
 * Packs up to four untyped arguments and a kind code into one Runnable, so a single class can
 * defer several unrelated calls. run() casts the four fields back to the types the chosen kind
 * expects. Each constructor must therefore put every object in the slot its kind reads, or the
 * task fails with a ClassCastException only when it runs. Kinds 0 to 3 forward to static methods
 * on DeviceLink, MacPollTask, ReceiverLiveActivity and UpdateManager. Any other kind releases an
 * AudioTrack and updates counter state shared through D_2.
 */
package com.zenvivik.superplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import A.r_2;
import N.c_2;
import y.D_2;
import y.n_2;

public final class ActionRunnable implements Runnable {
    public final Object fourth;
    public final Object second;
    /**
     * Picks the branch in run(); 0 to 3 each call one static method, and every other value takes
     * the AudioTrack release path.
     */
    public final int kind;
    public final Object third;
    public final Object first;

    @Override public final void run() {
        switch (kind) {
            case 0:
                DeviceLink.bindInBackground((Context) first, (String) second, (String) third, (String) fourth);
                break;
            case 1:
                MacPollTask.loginIfLineReady((DeviceLink.Line) this.first, (LinearLayout) this.second, (MainActivity) this.third, (TextView) this.fourth);
                break;
            case 2:
                // The kind-2 constructor stores the holder in fourth and the title in third, so
                // this call passes fourth before third to keep the callee's argument order.
                kotlin.jvm.internal.Ref.ObjectRef epg = (kotlin.jvm.internal.Ref.ObjectRef) this.fourth;
                ReceiverLiveActivity.showEpgOnUi((ReceiverLiveActivity) this.first, (String) this.second, epg, (String) this.third);
                break;
            case 3:
                // For kind 3 the slots map back to name, activity, file path and dialog, as the
                // last constructor stores them.
                AlertDialog dlgRef = (AlertDialog) this.fourth;
                UpdateManager.runDownload((String) this.second, (android.app.Activity) this.first, (String) this.third, dlgRef);
                break;
            default:
                // Default branch: the slots must hold an AudioTrack, an n_2, a Handler and a c_2,
                // in that order.
                AudioTrack t = (AudioTrack) this.first;
                n_2 listener = (n_2) this.second;
                Handler handler = (Handler) this.third;
                c_2 config = (c_2) this.fourth;
                try {
                    t.flush();
                    t.release();
                } finally {
                    // Because this runs in finally, the r_2 post and the counter update still
                    // happen if flush or release throws.
                    if (listener != null) {
                        Thread looperThread = handler.getLooper().getThread();
                        // The handler is read only when a listener exists, and r_2 is posted only
                        // while the handler's looper thread is still alive.
                        if (looperThread.isAlive()) {
                            r_2 notify = new r_2(listener, config, 10);
                            handler.post(notify);
                        }
                    }
                    // Decrements D_2.l0 under the D_2.j0 lock, and the call that reaches zero
                    // shuts down D_2.k0 and nulls it; with l0 at 2, the first run leaves 1 and
                    // only the second run shuts k0 down.
                    synchronized (D_2.j0) {
                        D_2.l0--;
                        if (D_2.l0 == 0) {
                            D_2.k0.shutdown();
                            D_2.k0 = null;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fixes kind to 2 and stores the title in third and the holder in fourth, the reverse of their
     * parameter order.
     */
    public ActionRunnable(final ReceiverLiveActivity activity, String name, kotlin.jvm.internal.Ref.ObjectRef holder, String title) {
        this.kind = 2;
        this.first = activity;
        this.second = name;
        this.fourth = holder;
        this.third = title;
    }

    public ActionRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind to 3, putting the activity in first and the name in second, so the slot order
     * differs from the parameter order and case 3 reorders them back.
     */
    public ActionRunnable(String name, Activity activity, String filePath, final AlertDialog dlg) {
        this.kind = 3;
        this.second = name;
        this.first = activity;
        this.third = filePath;
        this.fourth = dlg;
    }
}
