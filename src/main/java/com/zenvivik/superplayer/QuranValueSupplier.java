/*
 * Acts as a Kotlin no-argument function that returns a count from QuranActivity: kind 0 gives the
 * reciter count, and any other kind gives the surah count.
 */
package com.zenvivik.superplayer;

import kotlin.jvm.functions.Function0;

public final class QuranValueSupplier implements Function0 {
    public final int kind;
    public final QuranActivity activity;
    public QuranValueSupplier(QuranActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 :
                return QuranActivity.getReciterCount(activity);
            default:
                return QuranActivity.getSurahCount(activity);
        }
    }
}
