/*
 * Acts as a Kotlin one-argument function that turns an index into a value from one of four static
 * QuranActivity methods, chosen by kind, and returns that value unchanged.
 */
package com.zenvivik.superplayer;

import kotlin.jvm.functions.Function1;

public final class QuranIntMapper implements Function1 {
    public final int kind;
    public final QuranActivity activity;
    public QuranIntMapper(QuranActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The value is unboxed before the switch for every kind, so a null value or a non-Integer
        // value throws.
        int index = (Integer) value;
        switch (kind) {
            case 0:
                return QuranActivity.getReciterName(activity, index);
            case 1:
                return QuranActivity.isCurrentReciter(activity, index);
            case 2:
                return QuranActivity.getSurahLabel(activity, index);
            default:
                return QuranActivity.isPlayingSurah(activity, index);
        }
    }
}
