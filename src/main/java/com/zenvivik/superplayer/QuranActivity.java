/*
 * Shows a side column of buttons and a status line next to two lists: one of reciters and one of
 * the surah names from resources. It plays one surah at a time through a player built in onCreate.
 * load runs on a worker thread and reads the reciter catalogue, whose address comes from the host
 * config's "quran" entry. It hands the names and server prefixes to the UI thread, where
 * onDataLoaded swaps them in. The fields reciter, surah and playing are the shared selection
 * state: the list rows read them to draw their marks, and play reads them to build the stream
 * address.
 */
package com.zenvivik.superplayer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** Quran audio: reciters from the host config's catalogue, the 114 surahs, played with the ExoCore player. */
public final class QuranActivity extends Activity {
    /**
     * names and servers are parallel lists, so index i of each belongs to the same reciter, and
     * play relies on that pairing.
     */
    ArrayList names = new ArrayList(), servers = new ArrayList();
    String[] surahs;
    /**
     * Both are list positions, so they start at 0 and point at the first reciter and the first
     * surah before anything is chosen.
     */
    int reciter, surah;
    boolean playing;
    w.p_2 player;
    TextView now;
    ListView reciterList, surahList;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        surahs = getResources().getStringArray(R.array.surah_names);
        player = ExoCore.INSTANCE.build(this, false);
        LinearLayout root = new LinearLayout(this), side = new LinearLayout(this);
        root.setBackgroundColor(MainActivity.BG);
        root.setPadding(dp(24), dp(16), dp(24), dp(16));
        side.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(this);
        cover.setImageResource(R.drawable.quran_cover);
        side.addView(cover, new LinearLayout.LayoutParams(dp(240), dp(150)));
        TextView first = tile("Reciters", new QuranClickListener(this, 0), 0);
        for (TextView t : new TextView[] {first, tile("Play", new QuranClickListener(this, 1), 0), tile("Stop", new QuranClickListener(this, 2), 0)}) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(240), -2);
            lp.topMargin = dp(10);
            side.addView(t, lp);
        }
        now = tile("Loading...", null, -1);
        now.setBackgroundColor(0);
        side.addView(now);
        root.addView(side);
        reciterList = list(root, 0, 1);
        surahList = list(root, 1, 1.5f);
        setContentView(root);
        first.post(new TextViewRunnable(first, 1));
        new Thread(this::load).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((w.A_2) player).t();
    }

    /**
     * Converts density-independent pixels to pixels, truncating the result; at density 2.0, dp(24)
     * gives 48.
     */
    int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** A text tile; focus kind 0 scales a button, 1 a row, -1 is not focusable. */
    TextView tile(String s, View.OnClickListener click, int focus) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(focus == 1 ? 17 : 18);
        t.setTextColor(Color.WHITE);
        t.setPadding(dp(14), dp(8), dp(14), dp(8));
        t.setBackgroundColor(MainActivity.CHIP);
        // Non-focusable tiles return here without a click or focus listener, so the status line
        // ignores taps.
        if (focus < 0) return t;
        t.setFocusableInTouchMode(true);
        t.setOnClickListener(click);
        t.setOnFocusChangeListener(new FocusChangeRouter(focus));
        return t;
    }

    ListView list(LinearLayout root, int kind, float weight) {
        ListView l = new ListView(this);
        // Items can take focus while the list itself cannot, so D-pad focus lands on the row
        // tiles, which carry their own focus scaling.
        l.setItemsCanFocus(true);
        l.setFocusable(false);
        l.setAdapter(new Rows(this, kind));
        l.setOnItemClickListener(new QuranItemClickListener(this, kind));
        // Zero width with a weight splits the remaining width between the two lists, 1 to 1.5 for
        // reciters to surahs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, weight);
        lp.leftMargin = dp(20);
        root.addView(l, lp);
        return l;
    }

    /**
     * Runs off the UI thread. The names and servers are built in local lists and only handed over
     * on the UI thread, so the adapters never see half-filled lists. Any failure, such as a
     * network error or a missing JSON key, goes to the UI thread instead as an exception.
     */
    void load() {
        try {
            JSONArray r = new JSONObject(MainActivity.get(HostConfig.get(this).optString("quran"))).getJSONArray("reciters");
            ArrayList n = new ArrayList(), s = new ArrayList();
            for (int i = 0; i < r.length(); i++) {
                n.add(r.getJSONObject(i).getString("name"));
                s.add(r.getJSONObject(i).getString("server"));
            }
            runOnUiThread(new UiTask(this, n, s, 4));
        } catch (Exception e) {
            runOnUiThread(new MainActivityTask(this, e, 7));
        }
    }

    void refresh() {
        ((BaseAdapter) reciterList.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) surahList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Builds the address from the reciter's server prefix plus the surah's 1-based number padded
     * to three digits: surah index 0 gives "001.mp3" and index 113 gives "114.mp3".
     */
    void play() {
        // Until the catalogue has loaded there is no server prefix to build an address from, so
        // nothing happens.
        if (servers.isEmpty()) return;
        ((T.d_2) player).b(ExoCore.INSTANCE.item(servers.get(reciter) + String.format("%03d.mp3", surah + 1)));
        ((w.A_2) player).s();
        ((w.A_2) player).x(true);
        playing = true;
        now.setText("Now playing: " + getSurahLabel(this, surah) + " - " + names.get(reciter));
        // Redraws both lists so the ▶ mark moves to the surah now playing.
        refresh();
    }

    /** One adapter for both lists: kind 0 reciters, 1 surahs; a row's click is its list's item click. */
    static final class Rows extends BaseAdapter implements View.OnClickListener {
        final QuranActivity a;
        final int kind;

        Rows(QuranActivity a, int kind) {
            this.a = a;
            this.kind = kind;
        }

        @Override public int getCount() { return (Integer) new QuranValueSupplier(a, kind).invoke(); }
        @Override public Object getItem(int i) { return i; }
        @Override public long getItemId(int i) { return i; }

        @Override
        public View getView(int i, View v, ViewGroup parent) {
            // Recycled views are reused as they are; new ones are row tiles whose click listener
            // is this adapter.
            TextView t = v != null ? (TextView) v : a.tile("", this, 1);
            boolean mark = (Boolean) new QuranIntMapper(a, 2 * kind + 1).invoke(i);
            // The mark prefix is ✓ in the reciter list and ▶ in the surah list, and marked rows
            // also turn gold.
            t.setText((mark ? kind == 0 ? "✓ " : "▶ " : "") + new QuranIntMapper(a, 2 * kind).invoke(i));
            t.setTextColor(mark ? MainActivity.GOLD : Color.WHITE);
            return t;
        }

        @Override
        public void onClick(View v) {
            // Focusable row tiles take their own clicks, so the list's item click would not fire;
            // this forwards the click with the row's position, so one item listener serves touch
            // and D-pad alike.
            ListView l = (ListView) v.getParent();
            l.performItemClick(v, l.getPositionForView(v), 0);
        }
    }

    static Integer getReciterCount(QuranActivity a) { return a.names.size(); }
    static Integer getSurahCount(QuranActivity a) { return a.surahs.length; }
    static void requestFocusView(TextView view) { view.requestFocus(); }
    static void applyFocusScale(View v, boolean hasFocus) { MainActivity.focusStyle(v, hasFocus, 1.1f); }
    static void applyFocusScaleSmall(View v, boolean hasFocus) { MainActivity.focusStyle(v, hasFocus, 1.03f); }
    static void focusReciterList(QuranActivity a, View v) { a.reciterList.requestFocus(); }
    static void onPlayClicked(QuranActivity a, View v) { a.play(); }

    static void onStopClicked(QuranActivity a, View v) {
        ((w.A_2) a.player).A();
        // Clearing playing removes the ▶ mark when refresh redraws the surah list.
        a.playing = false;
        a.now.setText("Stopped");
        a.refresh();
    }

    static void selectReciter(QuranActivity a, AdapterView parent, View v, int pos, long id) {
        // Only changes the selection and redraws; the new reciter is used the next time a surah is
        // played.
        a.reciter = pos;
        a.refresh();
    }

    static void onSurahSelected(QuranActivity a, AdapterView parent, View v, int pos, long id) {
        a.surah = pos;
        a.play();
    }

    static String getReciterName(QuranActivity a, int i) { return (String) a.names.get(i); }
    static Boolean isCurrentReciter(QuranActivity a, int i) { return i == a.reciter; }
    /**
     * Positions are 0-based and labels 1-based: index 0 is shown as "1. " followed by the first
     * name.
     */
    static String getSurahLabel(QuranActivity a, int i) { return (i + 1) + ". " + a.surahs[i]; }
    /**
     * A surah row is marked only while playback is on, so after Stop no row shows ▶.
     */
    static Boolean isPlayingSurah(QuranActivity a, int i) { return a.playing && i == a.surah; }
    static void onLoadFailed(QuranActivity a, Exception e) { a.now.setText(SafeErrorKt.safeMsg(e)); }

    static void onDataLoaded(QuranActivity a, ArrayList names, ArrayList servers) {
        // The lists are replaced, not appended to, so the reciter list holds only the latest
        // catalogue.
        a.names = names;
        a.servers = servers;
        a.now.setText("Choose a reciter and a surah");
        a.refresh();
    }
}
