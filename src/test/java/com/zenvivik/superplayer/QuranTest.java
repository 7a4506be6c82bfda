package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class QuranTest {
    static Harness open() throws Exception {
        Harness.start();
        HostConfig.refreshNow(RuntimeEnvironment.getApplication(), () -> kotlin.Unit.INSTANCE);
        return new Harness().launch(QuranActivity.class, new Intent());
    }

    static void click(Harness h, String label) {
        ArrayList<View> found = new ArrayList<>();
        h.top().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        h.settle(1500);
    }

    @Test
    public void recitersLoadFromTheHostConfigAndChoosingOneMarksIt() throws Exception {
        Harness h = open();
        assertTrue(h.screen(), h.screen().contains("| ✓ Mishary Alafasy | Abdul Basit | Saad Al-Ghamdi | 1. Al-Fatihah | 2. Al-Baqarah |"));
        h.key("OK");
        h.key("DOWN");
        h.key("OK");
        assertTrue(h.screen(), h.screen().contains("| Mishary Alafasy | ✓ Abdul Basit |"));
        assertEquals("✓ Abdul Basit", ((TextView) h.top().getWindow().getDecorView().findFocus()).getText().toString());
        QuranActivity a = (QuranActivity) h.top();
        assertEquals(114, a.surahList.getCount());
        assertEquals("114. An-Nas", ((TextView) a.surahList.getAdapter().getView(113, null, a.surahList)).getText().toString());
    }

    @Test
    public void aChosenSurahPlaysPlayReplaysItAndStopStops() throws Exception {
        Harness h = open();
        w.A_2 p = (w.A_2) ((QuranActivity) h.top()).player;
        click(h, "Abdul Basit");
        click(h, "3. Al-Imran");
        assertTrue(h.screen(), h.screen().contains("| Now playing: 3. Al-Imran - Abdul Basit |") && h.screen().contains("| ▶ 3. Al-Imran |"));
        assertTrue("basit/003.mp3 served", p.m() >= 3);
        click(h, "Stop");
        assertTrue(h.screen(), h.screen().contains("| Stopped |") && !h.screen().contains("▶"));
        assertEquals(1, p.m());
        click(h, "Play");
        assertTrue(h.screen(), h.screen().contains("| Now playing: 3. Al-Imran - Abdul Basit |"));
        assertTrue(p.m() >= 3);
    }

    @Test
    public void anUnreachableCatalogueShowsTheLoadErrorAndPlayDoesNothing() throws Exception {
        Harness.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("eden_protocol", 0).edit()
                .putString("host_config", "{\"quran\":\"http://127.0.0.1:9/reciters.json\"}").commit();
        Harness h = new Harness().launch(QuranActivity.class, new Intent());
        assertTrue(h.screen(), h.screen().contains("| Server unavailable. Please try again later. (E02) |"));
        click(h, "Play");
        assertEquals(1, ((w.A_2) ((QuranActivity) h.top()).player).m());
    }
}
