/*
 * Covers the home media sections under Robolectric. Each test first logs in by saving credentials
 * before launch, then opens one section by calling MainClickListener directly with a kind value.
 * It drives that section with remote-control keys and checks either the screen text or the intent
 * handed to PlayerActivity. open() takes the server URL, so one test can aim at a closed port and
 * walk the error and retry path. played() asserts that PlayerActivity is on top and returns its
 * starting intent, whose extras carry what was chosen.
 */
package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Servers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MediaTest {
    Harness h;
    MainActivity a;

    /** A logged-in start on server (the stand-in's base when null), then the home card of kind. */
    void open(String server, int kind) throws Exception {
        // Harness.start() returns the base URL used when server is null, and update_url points the
        // update check at that same base.
        String base = Harness.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("eden_protocol", 0).edit().putString("update_url", base + "/updates/current.json").commit();
        // The credentials are saved before launch so the activity starts logged in to that server.
        CredentialVault.INSTANCE.save(RuntimeEnvironment.getApplication(), server == null ? base : server, "demo", "demo123");
        h = new Harness().launch(MainActivity.class, null);
        a = (MainActivity) h.top();
        // onClick runs without a real tile, and settle(1000) gives the section time to load before
        // the caller asserts.
        new MainClickListener(a, kind).onClick(null);
        h.settle(1000);
    }

    void keys(String... k) {
        for (String x : k) h.key(x);
    }

    Intent played() {
        assertTrue(h.screen(), h.top() instanceof PlayerActivity);
        return h.top().getIntent();
    }

    @Test
    public void liveLoadsFiltersByCategoryAndOkPlaysTheChannel() throws Exception {
        open(null, 11);
        assertTrue(h.screen(), h.screen().contains("All | News | Sports | Kids | Zen News 24 | City Report | Sport One"));
        // After two DOWN presses, only Sport One and Goal TV HD follow the category list, so Zen
        // News has been filtered out.
        keys("DOWN", "DOWN");
        assertTrue(h.screen(), h.screen().contains("Kids | Sport One | Goal TV HD") && !h.screen().contains("Zen News"));
        // RIGHT moves focus into the channel list; the focused name appears in the preview beside
        // Receiver view, and OK must pass that same name to the player.
        keys("RIGHT");
        String name = ((android.widget.TextView) h.focus()).getText().toString();
        assertTrue(h.screen(), h.screen().contains("screen: | " + name + " | Receiver view"));
        keys("OK");
        assertEquals(name, played().getStringExtra("channel_name"));
        assertTrue(h.screen(), !h.screen().contains("cannot play"));
    }

    @Test
    public void moviesAllIsNewestFirstAndAPosterPlaysWithItsExtension() throws Exception {
        open(null, 8);
        // The whole list is expected newest first.
        assertTrue(h.screen(), h.screen().contains("Wedding Chaos | Iron Harbor | Uncle Bob Returns | Quiet Rooms | The Long Winter | Night Runner"));
        // After two RIGHT presses the focused poster is Iron Harbor, shown with its rating; OK
        // plays it as stream 202 with the mkv extension and the VOD flag.
        keys("RIGHT", "RIGHT");
        assertTrue(h.screen(), h.screen().contains("Iron Harbor   \u2605 6.8"));
        h.key("OK");
        Intent i = played();
        assertEquals("202", i.getStringExtra("stream_id"));
        assertEquals("mkv", i.getStringExtra("vod_ext"));
        assertTrue(i.getBooleanExtra("is_vod", false));
        assertTrue(h.screen(), !h.screen().contains("cannot play"));
    }

    @Test
    public void seriesTileOpensDetailsAndEpisodesListPlays() throws Exception {
        open(null, 0);
        // RIGHT and OK open the first series tile's details, with season tabs and episode rows;
        // OK, OK then plays episode 5001.
        keys("RIGHT", "OK");
        assertTrue(h.screen(), h.top() instanceof SeriesDetailActivity && h.screen().contains("Harbor Police (2019)"));
        assertTrue(h.screen(), h.screen().contains("season 1 | season 2 | E1 | E2"));
        keys("OK", "OK");
        assertEquals("5001", played().getStringExtra("stream_id"));
        // BACK twice leaves the player and the details page; UP, UP, OK then opens a list of every
        // episode, where two DOWN presses reach the third, stream 5003, which is played as a
        // series.
        keys("BACK", "BACK", "UP", "UP", "OK");
        assertTrue(h.screen(), h.screen().contains("Harbor Police | S1 E1 Pilot | S1 E2 Low Tide | S2 E1 Storm Warning | S2 E2 Last Ferry"));
        keys("DOWN", "DOWN", "OK");
        Intent i = played();
        assertEquals("5003", i.getStringExtra("stream_id"));
        assertTrue(i.getBooleanExtra("is_series", false));
        assertTrue(h.screen(), !h.screen().contains("cannot play"));
    }

    @Test
    public void anUnreachableServerIsReportedAndRetryLoadsOnceItIsBackThenReceiverViewOpens() throws Exception {
        // Binds a socket to a free port and closes it at once, leaving a port with no listener
        // until Servers.start reuses it below.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String down = "Server unavailable. Please try again later. (E02)";
        open("http://127.0.0.1:" + port, 8);
        assertTrue(h.screen(), h.screen().contains("screen: | " + down));
        // Each further section reached while the server is down shows the same E02 line, including
        // kind 7, which is given a View tagged 301 as its clicked tile.
        new MainClickListener(a, 0).onClick(null);
        h.settle(1000);
        assertTrue(h.screen(), h.screen().contains("screen: | " + down));
        View tile = new View(a);
        tile.setTag("301");
        new MainClickListener(a, 7).onClick(tile);
        h.settle(1000);
        assertTrue(h.screen(), h.screen().contains("screen: | " + down));
        new MainClickListener(a, 11).onClick(null);
        h.settle(1000);
        // This section adds Receiver view and Retry next to the error.
        assertTrue(h.screen(), h.screen().contains(down + " | Receiver view | Retry"));
        // Starts the server on the same port, so the saved URL becomes reachable; OK on Retry then
        // loads the live list.
        com.sun.net.httpserver.HttpServer back = Servers.start(port, "stubs/standin/servers.json");
        try {
            h.key("OK");
            assertTrue(h.screen(), h.screen().contains("Live TV | Receiver view | All | News"));
            // UP and OK reach Receiver view and open ReceiverLiveActivity.
            keys("UP", "OK");
            assertTrue(h.screen(), h.top() instanceof ReceiverLiveActivity);
        } finally {
            // stop(0) stops the server without waiting, and the finally block frees the port even
            // when an assertion fails.
            back.stop(0);
        }
    }
}
