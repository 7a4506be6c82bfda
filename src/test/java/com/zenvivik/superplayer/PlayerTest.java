package com.zenvivik.superplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Test
    public void directUrlPlaysWithoutCredentialsAndABadOneSaysSo() throws Exception {
        String base = Harness.start();
        Harness h = new Harness().launch(PlayerActivity.class, new Intent().putExtra("direct_url", base + "/movie/demo/demo123/201.mp4"));
        assertFalse(h.screen(), h.screen().contains("not available"));
        h = new Harness().launch(PlayerActivity.class, new Intent().putExtra("direct_url", base + "/movie/demo/demo123/999.mp4"));
        assertTrue(h.screen(), h.screen().contains("This channel is not available now."));
    }
}
