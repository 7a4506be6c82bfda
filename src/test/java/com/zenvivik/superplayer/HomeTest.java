/*
 * Robolectric tests that drive the home screen, the store and the update check through Harness,
 * then compare the text dump from screen() with expected labels. home() starts the local servers
 * and signs in with saved credentials before launching MainActivity. After that, each test plays
 * clicks, keys or waits and checks the dump, the top activity or its intent extras. The last test
 * calls MainActivity.formatAccountInfo directly on JSON objects.
 */
package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeTest {
    /**
     * Reads the same preferences that Harness.settings writes, so a test can redirect update_url
     * after start().
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("eden_protocol", 0);
    }

    /** A logged-in start; update (a path on the stand-in server) replaces version.json when given. */
    static Harness home(String server, String update) throws Exception {
        String base = Harness.start();
        // With server null the saved account points at the local servers. The unreachable test
        // passes port 9 instead.
        CredentialVault.INSTANCE.save(RuntimeEnvironment.getApplication(), server == null ? base : server, "demo", "demo123");
        // Replaces the update_url set by start(). With update null, the default version.json
        // offers 9.5.0 at launch.
        if (update != null) prefs().edit().putString("update_url", base + update).commit();
        return new Harness().launch(MainActivity.class, null);
    }

    /**
     * screen() reports each toast once and clears the recorded outside intents, so every dump
     * shows only what is new since the last one.
     */
    static String click(Harness h, String word) {
        h.click(word, 2000);
        return h.screen();
    }

    @Test
    public void classicHomeShowsAccountMenuNewestRowsLiveTilesAndHeroSlides() throws Exception {
        // With this update path, Check for update answers that the version is the latest, and the
        // test runs without the start-up update dialog.
        Harness h = home(null, "/updates/current.json");
        String s = h.screen();
        for (String w : new String[] {"Account: demo (Active, until 20", "   Server: 127.0.0.1:", "Quran", "Favourites", "Store", "Settings", "Logout", "Live", "Movies", "Series"})
            assertTrue(w + "\n" + s, s.contains(w));
        assertTrue(s, s.matches("(?s).*Newest movies.*Wedding Chaos.*Iron Harbor.*Uncle Bob Returns.*Quiet Rooms.*The Long Winter.*Night Runner"
                + ".*Newest series.*Wild Planet.*The Parkers.*Harbor Police.*Live channels.*Zen News 24.*Tiny Tales.*"));
        MainActivity a = (MainActivity) h.top();
        assertEquals("Wedding Chaos", a.heroTitle.getText().toString());
        // Seven seconds lets the hero slides advance on their own from the first movie to the
        // second.
        h.settle(7000);
        assertEquals("Iron Harbor", a.heroTitle.getText().toString());
        // UP moves focus into the hero. RIGHT then steps one slide forward, and two LEFTs step
        // back to the first slide.
        h.key("UP");
        assertTrue(h.screen(), a.hero.isFocused());
        h.key("RIGHT");
        assertEquals("Uncle Bob Returns", a.heroTitle.getText().toString());
        h.key("LEFT");
        h.key("LEFT");
        assertEquals("Wedding Chaos", a.heroTitle.getText().toString());
        // OK on the first slide opens PlayerActivity for stream 206 with the mp4 extension.
        h.key("OK");
        assertEquals(PlayerActivity.class, h.top().getClass());
        assertEquals("206", h.top().getIntent().getStringExtra("stream_id"));
        assertEquals("mp4", h.top().getIntent().getStringExtra("vod_ext"));
    }

    @Test
    public void unreachableServerShowsTheErrorLine() throws Exception {
        // The test expects nothing to answer on port 9, so the account request fails with E02.
        Harness h = home("http://127.0.0.1:9", "/updates/current.json");
        assertTrue(h.screen(), h.screen().contains("Server unavailable. Please try again later. (E02)"));
    }

    /** Only one test installs through FileProvider: it caches its roots statically, and each test has a new files dir. */
    static void allowInstalls(Harness h, boolean allow) {
        org.robolectric.Shadows.shadowOf(h.top().getPackageManager()).setCanRequestPackageInstalls(allow);
    }

    @Test
    public void appsScreenOpensUrlsDownloadsApksAndOpensTheInstalledApp() throws Exception {
        Harness h = home(null, "/updates/current.json");
        // Without install permission, picking Quran Radio shows a toast and starts the
        // unknown-sources settings intent. Harness records that intent as outside because no class
        // of the app answers it.
        allowInstalls(h, false);
        String s = click(h, "Store");
        assertTrue(s, s.contains("Apps | Super Player | Quran Radio | Help | Check for update"));
        click(h, "Help");
        assertEquals(WebActivity.class, h.top().getClass());
        // The short settle lets follow() pop WebActivity and resume MainActivity.
        h.top().finish();
        h.settle(200);
        s = click(h, "Quran Radio");
        assertTrue(s, s.contains("toast: Allow installing from unknown sources\nstarted: android.settings.MANAGE_UNKNOWN_APP_SOURCES package:com.zenvivik.superplayer"));
        // Super Player opens this same app, so a second MainActivity is pushed onto the stack.
        click(h, "Super Player");
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals(2, h.stack.size());
    }

    @Test
    public void startUpCheckOffersTheUpdateAndUpdateNowStartsTheInstaller() throws Exception {
        Harness h = home(null, null);
        // With installs allowed, the positive button leads to a VIEW intent for a FileProvider
        // content URI.
        allowInstalls(h, true);
        h.settle(2000);
        assertTrue(h.screen(), h.screen().contains("New update: 9.5.0"));
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.settle(2000);
        String s = h.screen();
        assertTrue(s, s.contains("started: android.intent.action.VIEW content://com.zenvivik.superplayer.fileprovider/"));
    }

    @Test
    public void checkForUpdateSaysLatestOrCheckFailed() throws Exception {
        Harness h = home(null, "/updates/current.json");
        click(h, "Store");
        String s = click(h, "Check for update");
        assertTrue(s, s.contains("toast: You have the latest version"));
        // Redirecting update_url to port 9 makes the check fail, and the toast carries the E02
        // message.
        prefs().edit().putString("update_url", "http://127.0.0.1:9/version.json").commit();
        s = click(h, "Check for update");
        assertTrue(s, s.contains("toast: Check failed: Server unavailable. Please try again later. (E02)"));
    }

    @Test
    public void accountLineRules() throws Exception {
        // A null or empty exp_date reads as unlimited, and a numeric string of epoch seconds
        // becomes a date. An object with url and port yields the Server line instead.
        assertEquals("Account: vip (Active, unlimited)", MainActivity.formatAccountInfo(new JSONObject("{username:vip,status:Active,exp_date:null}")));
        assertEquals("Account: x (Expired, unlimited)", MainActivity.formatAccountInfo(new JSONObject("{username:x,status:Expired,exp_date:''}")));
        assertEquals("Account: demo (Active, until 2030-01-01)", MainActivity.formatAccountInfo(new JSONObject("{username:demo,status:Active,exp_date:'1893499200'}")));
        assertEquals("Server: example.org:8080", MainActivity.formatAccountInfo(new JSONObject("{url:'example.org',port:'8080'}")));
    }
}
