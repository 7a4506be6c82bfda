/*
 * Runnable that hands a caught Exception back to one of five MainActivity error handlers chosen by
 * kind, so a failure from other work is reported when the task runs.
 */
package com.zenvivik.superplayer;

public final class MainErrorTask implements Runnable {
    public final Exception exception;
    public final MainActivity activity;
    public final int kind;

    @Override public final void run() {
        switch (kind) {
            case 0:
                MainActivity.reportLiveDataError(activity, exception);
                break;
            case 1:
                MainActivity.showHomeError(activity, exception);
                break;
            case 2:
                MainActivity.onSeriesInfoError(activity, exception);
                break;
            case 3:
                MainActivity.onVodLoadError(activity, exception);
                break;
            // Kind 4 and every unlisted value end up in onSeriesLoadError.
            default:
                MainActivity.onSeriesLoadError(activity, exception);
                break;
        }
    }
    /**
     * This two-argument form fixes kind to 0, sending the exception to reportLiveDataError.
     */
    public MainErrorTask(MainActivity activity, Exception exception) {
        this.kind = 0;
        this.exception = exception;
        this.activity = activity;
    }

    public MainErrorTask(MainActivity activity, Exception exception, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.exception = exception;
    }
}
