/*
 * Exercises QuranActivity, whose reciters come from the host config that HostConfig.refreshNow
 * loads before launch. Surahs then play from the local server. Tests drive the lists by keys or by
 * clicking labelled items, and read both the screen text and the activity's player field. The last
 * test stores a host_config whose quran URL cannot be reached, to check the error path.
 */
package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;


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
        // The callback does nothing; from Java a Kotlin function returning Unit has to return
        // kotlin.Unit.INSTANCE.
        HostConfig.refreshNow(RuntimeEnvironment.getApplication(), () -> kotlin.Unit.INSTANCE);
        return new Harness().launch(QuranActivity.class, new Intent());
    }

    @Test
    public void recitersLoadFromTheHostConfigAndChoosingOneMarksIt() throws Exception {
        Harness h = open();
        // The first reciter starts marked with ✓, and the reciters are listed ahead of the surahs.
        assertTrue(h.screen(), h.screen().contains("| ✓ Mishary Alafasy | Abdul Basit | Saad Al-Ghamdi | 1. Al-Fatihah | 2. Al-Baqarah |"));
        h.key("OK");
        h.key("DOWN");
        h.key("OK");
        // After OK, DOWN, OK the mark moves to Abdul Basit, and focus stays on that row.
        assertTrue(h.screen(), h.screen().contains("| Mishary Alafasy | ✓ Abdul Basit |"));
        assertEquals("✓ Abdul Basit", ((TextView) h.top().getWindow().getDecorView().findFocus()).getText().toString());
        QuranActivity a = (QuranActivity) h.top();
        // All 114 surahs are listed; position 113 is the last, shown with its number.
        assertEquals(114, a.surahList.getCount());
        assertEquals("114. An-Nas", ((TextView) a.surahList.getAdapter().getView(113, null, a.surahList)).getText().toString());
    }

    @Test
    public void aChosenSurahPlaysPlayReplaysItAndStopStops() throws Exception {
        Harness h = open();
        w.A_2 p = (w.A_2) ((QuranActivity) h.top()).player;
        h.click("Abdul Basit", 1500);
        h.click("3. Al-Imran", 1500);
        assertTrue(h.screen(), h.screen().contains("| Now playing: 3. Al-Imran - Abdul Basit |") && h.screen().contains("| ▶ 3. Al-Imran |"));
        // Choosing a surah is expected to raise m() to 3 or more, Stop to bring it to 1, and Play
        // to raise it again.
        assertTrue("basit/003.mp3 served", p.m() >= 3);
        h.click("Stop", 1500);
        assertTrue(h.screen(), h.screen().contains("| Stopped |") && !h.screen().contains("▶"));
        assertEquals(1, p.m());
        h.click("Play", 1500);
        assertTrue(h.screen(), h.screen().contains("| Now playing: 3. Al-Imran - Abdul Basit |"));
        assertTrue(p.m() >= 3);
    }

    @Test
    public void anUnreachableCatalogueShowsTheLoadErrorAndPlayDoesNothing() throws Exception {
        Harness.start();
        // A stored host_config whose quran entry points at an unreachable port makes the activity
        // open with the E02 message.
        RuntimeEnvironment.getApplication().getSharedPreferences("eden_protocol", 0).edit()
                .putString("host_config", "{\"quran\":\"http://127.0.0.1:9/reciters.json\"}").commit();
        Harness h = new Harness().launch(QuranActivity.class, new Intent());
        assertTrue(h.screen(), h.screen().contains("| Server unavailable. Please try again later. (E02) |"));
        // With no catalogue loaded, Play leaves m() at 1, the same value it has after Stop.
        h.click("Play", 1500);
        assertEquals(1, ((w.A_2) ((QuranActivity) h.top()).player).m());
    }
}
