package com.zenvivik.superplayer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import java.util.ArrayList;

public final class QuranActivity extends Activity {
    static Integer getReciterCount(QuranActivity a) { throw new UnsupportedOperationException("todo"); }
    static Integer getSurahCount(QuranActivity a) { throw new UnsupportedOperationException("todo"); }
    static void requestFocusView(TextView view) { throw new UnsupportedOperationException("todo"); }
    static void applyFocusScale(View v, boolean hasFocus) { throw new UnsupportedOperationException("todo"); }
    static void applyFocusScaleSmall(View v, boolean hasFocus) { throw new UnsupportedOperationException("todo"); }
    static void onFocusOpenList(QuranActivity a, View v) { throw new UnsupportedOperationException("todo"); }
    static void onOpenClicked(QuranActivity a, View v) { throw new UnsupportedOperationException("todo"); }
    static void onStopClicked(QuranActivity a, View v) { throw new UnsupportedOperationException("todo"); }
    static void selectReciter(QuranActivity a, AdapterView parent, View v, int pos, long id) { throw new UnsupportedOperationException("todo"); }
    static void onSurahSelected(QuranActivity a, AdapterView parent, View v, int pos, long id) { throw new UnsupportedOperationException("todo"); }
    static String getReciterName(QuranActivity a, int i) { throw new UnsupportedOperationException("todo"); }
    static Boolean isCurrentReciter(QuranActivity a, int i) { throw new UnsupportedOperationException("todo"); }
    static String getSurahLabel(QuranActivity a, int i) { throw new UnsupportedOperationException("todo"); }
    static Boolean isPlayingSurah(QuranActivity a, int i) { throw new UnsupportedOperationException("todo"); }
    static void onLoadFailed(QuranActivity a, Exception e) { throw new UnsupportedOperationException("todo"); }
    static void onDataLoaded(QuranActivity a, ArrayList names, ArrayList servers) { throw new UnsupportedOperationException("todo"); }
}
