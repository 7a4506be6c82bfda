package com.zenvivik.superplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (build/start.sh KEYS...): the app on a TV-sized screen against the stand-in
 * servers, driven by the remote-control keys in -Dkeys, with screenshots. Runs only when named:
 * -Dtest=Start (StartText where native graphics can't load).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        System.out.println("servers: " + Harness.start());
        // the user has allowed this app to install packages
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Harness h = new Harness().launch(MainActivity.class, null);
        boolean draw = getClass() == Start.class;
        String keys = System.getProperty("keys", "").trim();
        System.out.println("\n[start]\n" + h.screen());
        if (draw) h.shot("start");
        for (String k : keys.isEmpty() ? new String[0] : keys.split("\\s+")) {
            h.key(k);
            System.out.println("\n[" + k + "]\n" + h.screen());
            if (draw) h.shot(k);
        }
    }
}
