/*
 * Passes every item click (parent, view, position and id) unchanged to a QuranActivity handler:
 * kind 0 goes to selectReciter, and any other kind goes to onSurahSelected.
 */
package com.zenvivik.superplayer;

import android.view.View;
import android.widget.AdapterView;

public final class QuranItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final QuranActivity activity ;
    public QuranItemClickListener(QuranActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0 :
                QuranActivity.selectReciter(activity, parent, view, position, id);
                break;
            default :
                QuranActivity.onSurahSelected(activity, parent, view, position, id);
        }
    }
}
