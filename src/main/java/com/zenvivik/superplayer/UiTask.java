/*
 * Runnable holding a target, two values and a kind code that defers one of eleven actions. Kinds 0
 * to 9 forward to static methods on MainActivity, MacPollTask, QuranActivity,
 * ReceiverLiveActivity, SeriesDetailActivity or UpdateManager. The default updates the A1.h_2
 * object reached through a w.N_2 owner. Casting happens only in run(), so the slot each value is
 * stored in must match what its kind reads.
 */
package com.zenvivik.superplayer;

import G.C_2;

import R0.D_2;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import w.A_2;

public final class UiTask implements Runnable {
    public final Object target;
    public final Object second;
    public final Object first;
    public final int kind;

    @Override public final void run() {
        switch (kind) {
            case 0:
                TextView status = (TextView) this.first;
                ImageView logo = (ImageView) this.second;
                MainActivity.loadBobHomeData((MainActivity) this.target, status, logo);
                return;
            case 1:
                String id = (String) this.first;
                org.json.JSONObject info = (org.json.JSONObject) this.second;
                MainActivity.onSeriesInfoLoaded((MainActivity) this.target, id, info);
                return;
            case 2:
                MainActivity.onFeedLoaded((MainActivity) this.target, (Function1) this.first, (JSONObject) this.second);
                return;
            case 3:
                // Passes second before first, because the three-argument constructor stores the
                // LinearLayout in second and the TextView in first.
                MacPollTask.postLineLookup((MainActivity) this.target, (LinearLayout) this.second, (TextView) this.first);
                return;
            case 4:
                QuranActivity.onDataLoaded((QuranActivity) this.target, (ArrayList) this.first, (ArrayList) this.second);
                return;
            case 5:
                ReceiverLiveActivity.applyLoadedData((ReceiverLiveActivity) this.target, (JSONArray) this.first, (JSONArray) this.second);
                return;
            case 6:
                String url = (String) this.first;
                String ch = (String) this.second;
                ReceiverLiveActivity.fetchEpgInBackground((ReceiverLiveActivity) this.target, url, ch);
                return;
            case 7:
                JSONObject raw = (JSONObject) this.first;
                SeriesDetailActivity.applyDetails((SeriesDetailActivity) this.target, raw, (JSONObject) this.second);
                return;
            case 8:
                File f = (File) this.second;
                // Kinds 8 and 9 both read the dialog from target and the activity from first; only
                // second differs, holding a File here and an Exception in kind 9.
                UpdateManager.onDownloadComplete((AlertDialog) this.target, (android.app.Activity) this.first, f);
                return;
            case 9:
                Exception e = (Exception) this.second;
                UpdateManager.onDownloadFailed((AlertDialog) this.target, (android.app.Activity) this.first, e);
                return;
            default:
                // Default branch: target must be a w.N_2, first an R0.D_2 and second a C_2.
                w.N_2 owner = (w.N_2) this.target;
                // The bare getClass() calls act as null checks that throw NullPointerException.
                // The owner, source and state are checked before any write, but selected is
                // checked only after state.b and state.e are set, so a null selected leaves those
                // two fields already changed.
                owner.getClass();
                R0.Y_2 items = ((D_2) this.first).g();
                x.e_2 inner = owner.c;
                p.L_2 source = inner.g;
                source.getClass();
                A1.h_2 state = inner.d;
                state.getClass();
                // state.b is replaced with R0.G_2.j(items) on every run, even when the list is
                // empty.
                state.b = R0.G_2.j(items);
                // For a non-empty list, e becomes the first item and f the second value; an empty
                // list leaves e and f as they were.
                if (!items.isEmpty()) {
                    state.e = (C_2) items.get(0);
                    C_2 selected = (C_2) this.second;
                    selected.getClass();
                    state.f = selected;
                }
                // state.d is built from source, b, e and a only while it is still null, so a value
                // set on an earlier run is kept.
                if ((C_2) state.d == null) {
                    state.d = A1.h_2.b(source, (R0.G_2) state.b, (C_2) state.e, (p.O_2) state.a);
                }
                // Always ends by passing source.j() to state.d(...), which also requires source to
                // be a w.A_2.
                state.d(((A_2) source).j());
                return;
        }
    }

    public UiTask(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind to 3, storing the TextView in first and the LinearLayout in second.
     */
    public UiTask(MainActivity target, LinearLayout second, TextView first) {
        this.kind = 3;
        this.target = target;
        this.second = second;
        this.first = first;
    }
}
