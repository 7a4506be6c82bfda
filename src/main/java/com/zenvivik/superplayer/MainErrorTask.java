package com.zenvivik.superplayer;

/**
 * Sends an Exception to one MainActivity error handler chosen by kind. Values above 3, and
 * negative ones, reach onSeriesLoadError.
 */
public final class MainErrorTask implements Runnable {
    public final Exception exception;
    public final MainActivity activity;
    public final int kind;

    @Override public final void run() {
        switch (kind) {
            case 0:
                Exception e = this.exception;
                MainActivity.reportLiveDataError(activity, e);
                break;
            case 1:
                Exception msg = this.exception;
                MainActivity.showHomeError(activity, msg);
                break;
            case 2:
                Exception st = this.exception;
                MainActivity.onSeriesInfoError(activity, st);
                break;
            case 3:
                Exception error = this.exception;
                MainActivity.onVodLoadError(activity, error);
                break;
            default:
                Exception err = this.exception;
                MainActivity.onSeriesLoadError(activity, err);
                break;
        }
    }
    /**
     * This two-argument form always uses kind 0, reportLiveDataError.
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
