/*
 * Wraps a MainActivity and a kind code as a Kotlin Function0, so a screen action or builder can be
 * passed around and run later with no arguments.
 */
package com.zenvivik.superplayer;

/**
 * Kinds 0–8 each call one MainActivity method, and any other value calls openMoviesScreen. invoke()
 * returns that method's result.
 */
public final class MainDataProvider implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    /**
     * Fixed at construction: kind 6 always yields buildBobHomeContent, and both 9 and -1 yield
     * openMoviesScreen.
     */
    public final int kind;

    /**
     * This wrapper caches nothing, so each call runs the chosen method again and repeats any side
     * effects it has.
     */
    @Override public final Object invoke() {
        switch (kind) {
            case 0:
                return MainActivity.buildBobHome(activity);
            case 1:
                return MainActivity.openLiveScreen(activity);
            case 2:
                return MainActivity.showServerManager(activity);
            case 3:
                return MainActivity.showAddServerDialog(activity);
            case 4:
                return MainActivity.buildServerManagerPanel(activity);
            case 5:
                return MainActivity.refreshServerManager(activity);
            case 6:
                return MainActivity.buildBobHomeContent(activity);
            case 7:
                return MainActivity.bobHomeFeedSlot(activity);
            case 8:
                return MainActivity.openSeriesScreen(activity);
            default:
                return MainActivity.openMoviesScreen(activity);
        }
    }

    public MainDataProvider(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
