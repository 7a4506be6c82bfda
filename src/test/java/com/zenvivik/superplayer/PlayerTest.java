/*
 * Launches PlayerActivity straight from intents and checks what it shows and which streams it
 * prepared. The intent carries either a direct_url or a stream_id, which is resolved against
 * credentials saved for the local server. prepared() counts the player's EDEN_PLAYER log lines
 * ending in format= plus an extension, so the tests can see fallbacks and restarts. The stall test
 * alternates real sleeps with advancing the main looper so that the freeze check fires.
 */
package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Message shown when a channel fails; tests also match the text appended after it.
     */
    static final String NA = "This channel cannot play now.";

    static Harness play(Intent i) throws Exception {
        // Saves credentials for the harness server before launch, since stream_id playback logs
        // in, unlike direct_url.
        CredentialVault.INSTANCE.save(RuntimeEnvironment.getApplication(), Harness.start(), "demo", "demo123");
        return new Harness().launch(PlayerActivity.class, i);
    }

    /** How many times the player prepared a stream in format ext (its own log line). */
    static long prepared(String ext) {
        // ext includes its dot, as in .m3u8; ShadowLog keeps lines from every launch within a
        // test, so the count spans all of them.
        return ShadowLog.getLogsForTag("EDEN_PLAYER").stream().filter(l -> l.msg.endsWith("format=" + ext)).count();
    }

    @Test
    public void directUrlPlaysWithoutCredentialsAndABadOneSaysSo() throws Exception {
        String base = Harness.start();
        // The server has 201.mp4 but not 999.mp4, so only the second launch shows the
        // not-available message.
        Harness h = new Harness().launch(PlayerActivity.class, new Intent().putExtra("direct_url", base + "/movie/demo/demo123/201.mp4"));
        assertFalse(h.screen(), h.screen().contains("not available"));
        h = new Harness().launch(PlayerActivity.class, new Intent().putExtra("direct_url", base + "/movie/demo/demo123/999.mp4"));
        assertTrue(h.screen(), h.screen().contains("This channel is not available now."));
    }

    @Test
    public void anM3u8OnlyChannelPlaysAfterTheFallbackAndAnUnknownIdEndsInTheCode() throws Exception {
        // Stream 104 plays only after the m3u8 fallback, so one .m3u8 prepare is logged; unknown
        // 999 ends with the error code name and Press Back.
        Harness h = play(new Intent().putExtra("stream_id", "104"));
        assertFalse(h.screen(), h.screen().contains(NA));
        assertEquals(1, prepared(".m3u8"));
        h = play(new Intent().putExtra("stream_id", "999"));
        assertTrue(h.screen(), h.screen().contains(NA + " ERROR_CODE_IO_BAD_HTTP_STATUS Press Back."));
    }

    /** The freeze check samples every 5 s of looper time and restarts after more than 15 s of real time frozen. */
    @Test
    public void aStalledChannelRestartsInTheSameFormat() throws Exception {
        play(new Intent().putExtra("stream_id", "106"));
        Thread.sleep(2500);
        // The two idleFor calls cross the 5 s and 10 s looper marks with 15.5 s of real sleep
        // between them, beyond the 15 s limit, so stream 106 is prepared again as .ts and never as
        // .m3u8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Thread.sleep(15500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, prepared(".ts"));
        assertEquals(0, prepared(".m3u8"));
    }

    @Test
    public void vodKeysSeekPauseResumeAndMenuSwitchesThePicture() throws Exception {
        Harness h = play(new Intent().putExtra("stream_id", "201").putExtra("is_vod", true).putExtra("vod_ext", "mp4"));
        // The player field is read by reflection, and the asserts after each key compare values
        // read from it.
        Field f = PlayerActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        w.A_2 p = (w.A_2) f.get(h.top());
        // RIGHT is expected to move to 15000 ms or beyond and LEFT to come back below it; OK
        // toggles Paused.
        h.key("RIGHT");
        assertTrue(p.h() + " ms", p.h() >= 15000);
        h.key("LEFT");
        assertTrue(p.h() + " ms", p.h() < 15000);
        h.key("OK");
        assertTrue(h.screen(), h.screen().contains("Paused") && !p.l());
        h.key("OK");
        assertTrue(h.screen(), !h.screen().contains("Paused") && p.l());
        // Each MENU press switches the picture mode and announces it in a toast: Fill, then Fit.
        h.key("MENU");
        assertEquals("Picture: Fill", ShadowToast.getTextOfLatestToast());
        h.key("MENU");
        assertEquals("Picture: Fit", ShadowToast.getTextOfLatestToast());
    }
}
