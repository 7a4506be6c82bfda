// Stand-in for a class of the shrunk media library.
package p;

/** Player listener. */
public interface J_2 {
    default void onPositionDiscontinuity(K_2 o, K_2 n, int reason) {}
    default void onRenderedFirstFrame() {}
    default void onPlaybackStateChanged(int state) {}
    default void onPlayerError(F error) {}
    default void onAvailableCommandsChanged(H_2 c) {}
    default void onCues(java.util.List cues) {}
    default void onEvents(L_2 player, I_2 events) {}
    default void onIsLoadingChanged(boolean loading) {}
    default void onIsPlayingChanged(boolean playing) {}
    default void onLoadingChanged(boolean loading) {}
    default void onMediaItemTransition(x_2 item, int reason) {}
    default void onMediaMetadataChanged(A_2 m) {}
    default void onMetadata(C_2 m) {}
    default void onPlayWhenReadyChanged(boolean play, int reason) {}
    default void onPlaybackParametersChanged(G_2 p) {}
    default void onPlaybackSuppressionReasonChanged(int reason) {}
    default void onPlayerErrorChanged(F error) {}
    default void onPlayerStateChanged(boolean play, int state) {}
    default void onPositionDiscontinuity(int reason) {}
    default void onSkipSilenceEnabledChanged(boolean on) {}
    default void onSurfaceSizeChanged(int w, int h) {}
    default void onTimelineChanged(Q_2 t, int reason) {}
    default void onTracksChanged(X_2 t) {}
    default void onVideoSizeChanged(a0_2 size) {}
    default void onCues(r.c_2 cues) {}
}
