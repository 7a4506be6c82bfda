/*
 * Plays one live channel, movie or series episode full screen, using either a direct URL or a URL
 * built from the credentials that CredentialVault loads, according to the launching intent's
 * extras. onCreate only reads the extras and builds the views; onStart calls initializePlayer,
 * which hands off to playDirect, restarts an existing player through replay, or builds a player,
 * attaches a listener and starts the stream through playStream with the ".ts" format. playStream,
 * replay, the listener and the freezeCheck runnable share lastExt, lastPos, stuckSince, restarts
 * and triedFallback. Those fields drive a single switch of live format after an error and at most
 * five automatic restarts when a live stream stalls. onStop halts the stall check but keeps the
 * player, while onDestroy drops all handler work and the player.
 */
package com.zenvivik.superplayer;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import kotlin.text.StringsKt;

import T.d_2;

import p.C_2;
import p.H_2;
import p.I_2;
import p.J_2;
import p.V_2;
import p.a0_2;

import w.A_2;

public final class PlayerActivity extends Activity {
    private VideoBox video;
    private TextView status;
    private ProgressBar spinner;
    private w.p_2 player;
    private String channelName = "";
    private String streamId = "";
    private boolean isVod = false;
    private boolean isSeries = false;
    /**
     * Extension for movie and series URLs, written without a leading dot because playStream adds
     * the dot itself; it defaults to "mp4" when the intent has no "vod_ext" extra.
     */
    private String vodExt = "mp4";
    /**
     * A non-blank value sends initializePlayer to playDirect and makes freezeCheck skip its work,
     * so stall restarts and the format fallback apply only to credential-built URLs.
     */
    private String directUrl = "";
    /**
     * Set by the first error that is handled by switching format and never cleared, so each
     * activity instance tries the other live format at most once.
     */
    private boolean triedFallback = false;
    /**
     * Live format of the last prepared URL, always with its leading dot; replay reuses it and the
     * error fallback flips it between ".ts" and ".m3u8".
     */
    private String lastExt = ".ts";
    /**
     * -1 means no reading yet; playStream resets it so a new stream never counts as stuck against
     * a reading from the previous one.
     */
    private long lastPos = -1L;
    /**
     * 0 means no stall is being timed; otherwise it holds the wall-clock millisecond when pos was
     * first seen unchanged.
     */
    private long stuckSince = 0L;
    /**
     * Only incremented, never reset, so it caps stall restarts for the whole life of this
     * activity.
     */
    private int restarts = 0;
    /**
     * Bound to the main looper, so freezeCheck runs on the UI thread and may touch spinner and the
     * player directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Restarts a live stream whose position has not moved for more than 15 seconds.
    private final Runnable freezeCheck = new Runnable() {
        @Override
        public void run() {
            w.p_2 p = player;
            // Does nothing until a player exists and whenever a direct URL is playing; the
            // runnable still reposts itself below.
            if (p != null && StringsKt.isBlank(directUrl)) {
                A_2 pl = (A_2) p;
                // Stall timing runs only while l() returns true and m() returns 3; any other
                // combination leaves lastPos and stuckSince untouched.
                boolean playing = pl.l() && pl.m() == 3;
                if (playing && !isVod && !isSeries) {
                    long pos = pl.h();
                    // Trace with 5 s ticks: at t=0 pos becomes lastPos; at t=5 the same pos sets
                    // stuckSince; at t=10, 15 and 20 the gap is at most 15000 ms, so nothing
                    // happens; at t=25 the gap is 20000 ms, so restart number one begins.
                    if (pos == lastPos) {
                        if (stuckSince == 0L) {
                            stuckSince = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - stuckSince > 15000L && restarts < 5) {
                            restarts++;
                            // Clearing stuckSince before replay means the next 15 s window starts
                            // fresh; playStream also resets lastPos to -1.
                            stuckSince = 0L;
                            spinner.setVisibility(View.VISIBLE);
                            replay();
                        }
                    } else {
                        // Any movement cancels the stall timer and records the new value as the
                        // baseline.
                        stuckSince = 0L;
                        lastPos = pos;
                    }
                }
            }
            // Reposts unconditionally, so the loop only ends when onStop or onDestroy removes the
            // callback.
            handler.postDelayed(this, 5000L);
        }
    };

    /**
     * Called from each onStart, so it must handle both a first start and a return after onStop,
     * when the player is still held.
     */
    private final void initializePlayer() {
        // Removing before posting keeps exactly one freezeCheck loop alive even after several
        // onStart calls.
        handler.removeCallbacks(freezeCheck);
        handler.postDelayed(freezeCheck, 5000L);
        if (!StringsKt.isBlank(directUrl)) {
            playDirect();
            return;
        }
        // A player kept from before onStop is restarted with the last format, and this early
        // return means no second listener is ever attached to it.
        if (player != null) {
            replay();
            return;
        }
        // Credentials are loaded before the streamId check, so missing login details are reported
        // first when both are absent.
        EdenCredentials creds = CredentialVault.INSTANCE.load(this);
        if (creds == null) {
            showStatus("Login details missing.\nGo back and log in again.");
            return;
        }
        if (StringsKt.isBlank(streamId)) {
            showStatus("Channel not found.");
            return;
        }
        // The boolean passed to ExoCore.build is true only for live content, neither VOD nor
        // series.
        player = ExoCore.INSTANCE.build(this, !isVod && !isSeries);
        SurfaceView surface = video.getSurface();
        A_2 pl = (A_2) player;
        // The listener captures this local instead of reading the player field, so its handlers
        // always act on the player they were registered with.
        w.p_2 activePlayer = pl;
        pl.z(surface);
        J_2 listener = new J_2() {
            @Override
            public void onPositionDiscontinuity(p.K_2 oldPosition, p.K_2 newPosition, int reason) {
            }

            @Override
            public void onRenderedFirstFrame() {
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // State 2 shows the spinner, state 3 hides it, and state 4 shows an end message;
                // other states change nothing.
                if (state == 2) {
                    spinner.setVisibility(View.VISIBLE);
                    return;
                }
                if (state == 3) {
                    spinner.setVisibility(View.GONE);
                    // The status banner is cleared only when l() is true, so a message such as
                    // "Paused" stays on screen while state 3 holds with l() false.
                    if (((A_2) activePlayer).l()) {
                        status.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                if (state == 4) {
                    spinner.setVisibility(View.GONE);
                    showStatus(isVod || isSeries ? "The end." : "Stream ended.");
                }
            }

            @Override
            public void onPlayerError(p.F error) {
                String ext;
                String str;
                // Fell behind the live window: jump back to the default position.
                if (error.h == 1002) {
                    ((d_2) activePlayer).a(((A_2) activePlayer).g(), -9223372036854775807L);
                    ((A_2) activePlayer).s();
                    return;
                }
                // Only live content gets the format fallback; VOD and series errors go straight to
                // the message below. The 1002 case above returns first, so it never uses up the
                // single fallback.
                if (!triedFallback && !isVod && !isSeries) {
                    triedFallback = true;
                    spinner.setVisibility(View.VISIBLE);
                    try {
                        // creds is the local loaded in initializePlayer, captured by this
                        // listener, so the fallback uses the credentials read when the player was
                        // built.
                        String srv = creds.getServer();
                        String uname = creds.getUsername();
                        String pwd = creds.getPassword();
                        // Flips the last format: a failed ".ts" retries as ".m3u8", and a failed
                        // ".m3u8" retries as ".ts".
                        if (lastExt.equals(".ts")) {
                            ext = ".m3u8";
                        } else {
                            ext = ".ts";
                        }
                        playStream(srv, uname, pwd, ext);
                        return;
                    } catch (Exception e) {
                        showDiagnostic("Other format failed", e);
                        return;
                    }
                }
                // Reached for VOD and series errors, and for live errors once the fallback has
                // been used.
                spinner.setVisibility(View.GONE);
                int code = error.h;
                // The nested switches turn the numeric code into its constant name for the
                // message; codes matched by no case get a label chosen by size below.
                switch (code) {
                    case -110:
                        str = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                        break;
                    case -109:
                        str = "ERROR_CODE_END_OF_PLAYLIST";
                        break;
                    case -108:
                        str = "ERROR_CODE_SETUP_REQUIRED";
                        break;
                    case -107:
                        str = "ERROR_CODE_SKIP_LIMIT_REACHED";
                        break;
                    case -106:
                        str = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                        break;
                    case -105:
                        str = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                        break;
                    case -104:
                        str = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                        break;
                    case -103:
                        str = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                        break;
                    case -102:
                        str = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                        break;
                    case -100:
                        str = "ERROR_CODE_DISCONNECTED";
                        break;
                    default:
                        switch (code) {
                            case -6:
                                str = "ERROR_CODE_NOT_SUPPORTED";
                                break;
                            case -4:
                                str = "ERROR_CODE_PERMISSION_DENIED";
                                break;
                            case -3:
                                str = "ERROR_CODE_BAD_VALUE";
                                break;
                            case -2:
                                str = "ERROR_CODE_INVALID_STATE";
                                break;
                            case 7000:
                                str = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                                break;
                            case 7001:
                                str = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                                break;
                            default:
                                switch (code) {
                                    case 1000:
                                        str = "ERROR_CODE_UNSPECIFIED";
                                        break;
                                    case 1001:
                                        str = "ERROR_CODE_REMOTE_ERROR";
                                        break;
                                    case 1002:
                                        str = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                                        break;
                                    case 1003:
                                        str = "ERROR_CODE_TIMEOUT";
                                        break;
                                    case 1004:
                                        str = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                                        break;
                                    default:
                                        switch (code) {
                                            case 2000:
                                                str = "ERROR_CODE_IO_UNSPECIFIED";
                                                break;
                                            case 2001:
                                                str = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                                break;
                                            case 2002:
                                                str = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                                break;
                                            case 2003:
                                                str = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                                break;
                                            case 2004:
                                                str = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                                break;
                                            case 2005:
                                                str = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                                break;
                                            case 2006:
                                                str = "ERROR_CODE_IO_NO_PERMISSION";
                                                break;
                                            case 2007:
                                                str = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                                break;
                                            case 2008:
                                                str = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                                break;
                                            default:
                                                switch (code) {
                                                    case 3001:
                                                        str = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                                        break;
                                                    case 3002:
                                                        str = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                                        break;
                                                    case 3003:
                                                        str = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                                        break;
                                                    case 3004:
                                                        str = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                                        break;
                                                    default:
                                                        switch (code) {
                                                            case 4001:
                                                                str = "ERROR_CODE_DECODER_INIT_FAILED";
                                                                break;
                                                            case 4002:
                                                                str = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                                break;
                                                            case 4003:
                                                                str = "ERROR_CODE_DECODING_FAILED";
                                                                break;
                                                            case 4004:
                                                                str = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                                break;
                                                            case 4005:
                                                                str = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                                break;
                                                            case 4006:
                                                                str = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                                break;
                                                            default:
                                                                switch (code) {
                                                                    case 5001:
                                                                        str = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                                        break;
                                                                    case 5002:
                                                                        str = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                                        break;
                                                                    case 5003:
                                                                        str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                                        break;
                                                                    case 5004:
                                                                        str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                                        break;
                                                                    default:
                                                                        switch (code) {
                                                                            case 6000:
                                                                                str = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                                break;
                                                                            case 6001:
                                                                                str = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                                break;
                                                                            case 6002:
                                                                                str = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                                break;
                                                                            case 6003:
                                                                                str = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                                break;
                                                                            case 6004:
                                                                                str = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                                break;
                                                                            case 6005:
                                                                                str = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                                break;
                                                                            case 6006:
                                                                                str = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                                break;
                                                                            case 6007:
                                                                                str = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                                break;
                                                                            case 6008:
                                                                                str = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                                break;
                                                                            default:
                                                                                // For example 1000005 gives "custom error code",
                                                                                // while 9999 or any other unmatched code under
                                                                                // 1000000 gives "invalid error code".
                                                                                if (code >= 1000000) {
                                                                                    str = "custom error code";
                                                                                } else {
                                                                                    str = "invalid error code";
                                                                                }
                                                                                break;
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
                // Playback is not retried again here; the message asks the viewer to press Back.
                showStatus("This channel cannot play now.\n" + str + "\nPress Back.");
            }

            public void onAudioAttributesChanged(p.c_2 attributes) {
            }

            public void onAudioSessionIdChanged(int sessionId) {
            }

            @Override
            public void onAvailableCommandsChanged(H_2 commands) {
            }

            @Override
            @Deprecated
            public void onCues(List cues) {
            }

            public void onDeviceInfoChanged(p.h_2 deviceInfo) {
            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {
            }

            @Override
            public void onEvents(p.L_2 source, I_2 events) {
            }

            @Override
            public void onIsLoadingChanged(boolean loading) {
            }

            @Override
            public void onIsPlayingChanged(boolean playing) {
            }

            @Override
            @Deprecated
            public void onLoadingChanged(boolean loading) {
            }

            public void onMaxSeekToPreviousPositionChanged(long positionMs) {
            }

            @Override
            public void onMediaItemTransition(p.x_2 mediaItem, int reason) {
            }

            @Override
            public void onMediaMetadataChanged(p.A_2 metadata) {
            }

            @Override
            public void onMetadata(C_2 metadata) {
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(p.G_2 parameters) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
            }

            @Override
            public void onPlayerErrorChanged(p.F error) {
            }

            @Override
            @Deprecated
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
            }

            public void onPlaylistMetadataChanged(p.A_2 metadata) {
            }

            @Override
            @Deprecated
            public void onPositionDiscontinuity(int reason) {
            }

            public void onRepeatModeChanged(int repeatMode) {
            }

            public void onSeekBackIncrementChanged(long incrementMs) {
            }

            public void onSeekForwardIncrementChanged(long incrementMs) {
            }

            public void onShuffleModeEnabledChanged(boolean enabled) {
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean enabled) {
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onTimelineChanged(p.Q_2 timeline, int reason) {
            }

            public void onTrackSelectionParametersChanged(V_2 parameters) {
            }

            @Override
            public void onTracksChanged(p.X_2 tracks) {
            }

            @Override
            public void onVideoSizeChanged(a0_2 videoSize) {
                // Every size change is passed to VideoBox so it can lay out the surface with fill
                // or fit.
                video.onVideoSize(videoSize);
            }

            public void onVolumeChanged(float volume) {
            }

            @Override
            public void onCues(r.c_2 cueGroup) {
            }
        };
        // Runs only on this creation path, so the player receives exactly one listener for its
        // lifetime.
        pl.l.a(listener);
        // The first attempt is always ".ts"; the format switch in onPlayerError is what moves it
        // to ".m3u8".
        playStream(creds.getServer(), creds.getUsername(), creds.getPassword(), ".ts");
    }

    /**
     * Builds a player only on the first call; later calls reuse it and only load directUrl again,
     * so the listener is never attached twice.
     */
    private final void playDirect() {
        w.p_2 current = player;
        if (current == null) {
            // Passes true, the same value initializePlayer passes for live content, whatever kind
            // of content directUrl points to.
            player = ExoCore.INSTANCE.build(this, true);
            SurfaceView surface = video.getSurface();
            A_2 pl = (A_2) player;
            current = pl;
            w.p_2 p2 = pl;
            pl.z(surface);
            // This listener has no format fallback and no end message: state 4 is ignored and any
            // error other than 1002 ends with a fixed message.
            J_2 listener = new J_2() {
                @Override
                public void onPositionDiscontinuity(p.K_2 oldPosition, p.K_2 newPosition, int reason) {
                }

                @Override
                public void onRenderedFirstFrame() {
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == 2) {
                        spinner.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (state == 3) {
                        spinner.setVisibility(View.GONE);
                        // Unlike the credential path, state 3 here hides the status banner without
                        // checking l().
                        status.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPlayerError(p.F error) {
                    // Fell behind the live window: jump back to the default position.
                    if (error.h == 1002) {
                        ((d_2) p2).a(((A_2) p2).g(), -9223372036854775807L);
                        ((A_2) p2).s();
                        return;
                    }
                    // A direct URL gets no retry, so every error other than 1002 stops here with
                    // the spinner hidden.
                    spinner.setVisibility(View.GONE);
                    showStatus("This channel is not available now.\nPress Back.");
                }

                public void onAudioAttributesChanged(p.c_2 attributes) {
                }

                public void onAudioSessionIdChanged(int sessionId) {
                }

                @Override
                public void onAvailableCommandsChanged(H_2 commands) {
                }

                @Override
                @Deprecated
                public void onCues(List cues) {
                }

                public void onDeviceInfoChanged(p.h_2 deviceInfo) {
                }

                public void onDeviceVolumeChanged(int volume, boolean muted) {
                }

                @Override
                public void onEvents(p.L_2 source, I_2 events) {
                }

                @Override
                public void onIsLoadingChanged(boolean loading) {
                }

                @Override
                public void onIsPlayingChanged(boolean playing) {
                }

                @Override
                @Deprecated
                public void onLoadingChanged(boolean loading) {
                }

                public void onMaxSeekToPreviousPositionChanged(long positionMs) {
                }

                @Override
                public void onMediaItemTransition(p.x_2 mediaItem, int reason) {
                }

                @Override
                public void onMediaMetadataChanged(p.A_2 metadata) {
                }

                @Override
                public void onMetadata(C_2 metadata) {
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                }

                @Override
                public void onPlaybackParametersChanged(p.G_2 parameters) {
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int reason) {
                }

                @Override
                public void onPlayerErrorChanged(p.F error) {
                }

                @Override
                @Deprecated
                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                }

                public void onPlaylistMetadataChanged(p.A_2 metadata) {
                }

                @Override
                @Deprecated
                public void onPositionDiscontinuity(int reason) {
                }

                public void onRepeatModeChanged(int repeatMode) {
                }

                public void onSeekBackIncrementChanged(long incrementMs) {
                }

                public void onSeekForwardIncrementChanged(long incrementMs) {
                }

                public void onShuffleModeEnabledChanged(boolean enabled) {
                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean enabled) {
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                }

                @Override
                public void onTimelineChanged(p.Q_2 timeline, int reason) {
                }

                public void onTrackSelectionParametersChanged(V_2 parameters) {
                }

                @Override
                public void onTracksChanged(p.X_2 tracks) {
                }

                @Override
                public void onVideoSizeChanged(a0_2 videoSize) {
                    video.onVideoSize(videoSize);
                }

                public void onVolumeChanged(float volume) {
                }

                @Override
                public void onCues(r.c_2 cueGroup) {
                }
            };
            pl.l.a(listener);
        }
        // The media item is built from directUrl exactly as given, with no credentials or
        // extension added.
        p.x_2 mediaItem = ExoCore.INSTANCE.item(directUrl);
        ((d_2) current).b(mediaItem);
        A_2 pl2 = (A_2) current;
        pl2.s();
        pl2.x(true);
    }

    /**
     * Builds the content URL from the given credentials and loads it; throws only as far as its
     * callers' catch blocks, which both wrap it in try.
     */
    private final void playStream(String server, String username, String password, String ext) {
        String url;
        w.p_2 current = player;
        // Silently does nothing without a player, so it must run after initializePlayer or
        // playDirect has built one.
        if (current == null) {
            return;
        }
        // trimEnd removes every trailing '/', so a server value ending in "//" still gives a
        // single slash before the path.
        String base = StringsKt.trimEnd(server, '/');
        // Series and movies use vodExt and ignore ext: with streamId "42" and vodExt "mkv" the
        // last segment is "42.mkv". Live uses ext as given, so ".m3u8" gives "42.m3u8". Each of
        // user, password and id passes through Uri.encode, so a '/' inside the password cannot
        // split the path.
        if (isSeries) {
            url = base + "/series/" + Uri.encode(username) + "/" + Uri.encode(password) + "/" + Uri.encode(streamId) + "." + vodExt;
        } else if (isVod) {
            url = base + "/movie/" + Uri.encode(username) + "/" + Uri.encode(password) + "/" + Uri.encode(streamId) + "." + vodExt;
        } else {
            url = base + "/live/" + Uri.encode(username) + "/" + Uri.encode(password) + "/" + Uri.encode(streamId) + ext;
        }
        Log.i("EDEN_PLAYER", "Preparing stream id=" + streamId + " format=" + ext);
        // ext is recorded even for VOD and series, where the URL ignores it, because replay and
        // the live fallback read it back.
        lastExt = ext;
        lastPos = -1L;
        // Resetting both stall fields makes freezeCheck treat the newly loaded stream as fresh.
        stuckSince = 0L;
        p.x_2 mediaItem = ExoCore.INSTANCE.item(url);
        ((d_2) current).b(mediaItem);
        A_2 pl = (A_2) current;
        pl.s();
        pl.x(true);
    }

    /**
     * Reloads credentials from CredentialVault each time instead of keeping them, and restarts
     * with lastExt so a stream that already switched format stays on it.
     */
    private final void replay() {
        EdenCredentials creds = CredentialVault.INSTANCE.load(this);
        // With no stored credentials the restart is skipped without any message.
        if (creds == null) {
            return;
        }
        try {
            playStream(creds.getServer(), creds.getUsername(), creds.getPassword(), lastExt);
        } catch (Exception e) {
            // Exceptions are caught here because replay runs from freezeCheck and from
            // initializePlayer, and neither of those wraps this call.
            showDiagnostic("Restart failed", e);
        }
    }

    /**
     * Builds a short error report from the exception's simple class name and its safeMsg text.
     */
    private final void showDiagnostic(String prefix, Throwable e) {
        String message = SafeErrorKt.safeMsg(e);
        // take keeps at most the first 220 characters, so a long message cannot push the Back hint
        // off the banner.
        String text = prefix + "\n" + e.getClass().getSimpleName() + ": " + StringsKt.take(message, 220) + "\n\nPress Back to return to the channels.";
        // Posting through runOnUiThread lets this be called from any thread, including a listener
        // callback.
        runOnUiThread(new MainActivityTask(this, text, 6));
    }

    /**
     * Package-level static route to the private showStatus for code outside this class; it does
     * not switch threads, so it must be called on the UI thread.
     */
    static void postStatus(PlayerActivity a, String msg) {
        a.showStatus(msg);
    }

    /**
     * Replaces any earlier text and always shows the banner; it is hidden again only by the state
     * 3 handler or a play/pause key.
     */
    private final void showStatus(String text) {
        status.setText(text);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The player call runs before super.onBackPressed, while the player is still in place.
        w.p_2 p = player;
        if (p != null) {
            ((A_2) p).A();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra has a fallback: the name becomes "LIVE", ids and URLs become empty strings,
        // and vodExt becomes "mp4".
        String name = getIntent().getStringExtra("channel_name");
        this.channelName = name == null ? "LIVE" : name;
        String id = getIntent().getStringExtra("stream_id");
        this.streamId = id == null ? "" : id;
        this.isVod = getIntent().getBooleanExtra("is_vod", false);
        this.isSeries = getIntent().getBooleanExtra("is_series", false);
        String ext = getIntent().getStringExtra("vod_ext");
        this.vodExt = ext == null ? "mp4" : ext;
        String url = getIntent().getStringExtra("direct_url");
        this.directUrl = url == null ? "" : url;
        // Immersive sticky mode hides the system bars, and FLAG_KEEP_SCREEN_ON stops the screen
        // from timing out during playback.
        final View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        this.video = new VideoBox(this);
        // Children are added in z-order: video at the bottom, then the status banner across the
        // top, then the spinner in the centre.
        root.addView(this.video, matchParent);
        TextView statusView = new TextView(this);
        statusView.setText("");
        statusView.setVisibility(View.GONE);
        statusView.setTextSize(17.0f);
        statusView.setTextColor(Color.rgb(255, 196, 70));
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundColor(-872415232);
        // setPadding takes raw pixels, unlike setTextSize, which uses sp, so the padding does not
        // scale with density.
        statusView.setPadding(24, 18, 24, 18);
        this.status = statusView;
        root.addView(this.status, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        ProgressBar bar = new ProgressBar(this);
        bar.setIndeterminate(true);
        this.spinner = bar;
        float density = getResources().getDisplayMetrics().density;
        // The spinner is 48 dp converted to pixels: at density 2.0 it is 96 px square, and at 1.5
        // it is 72 px.
        int size = (int) (48 * density);
        root.addView(this.spinner, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // No player is built here; that waits for onStart, so the views exist before any listener
        // touches spinner, status or video.
        setContentView(root);
    }

    @Override
    public void onDestroy() {
        // Clearing every pending message first means freezeCheck cannot run against the player
        // being released below.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        w.p_2 p = this.player;
        if (p != null) {
            ((A_2) p).t();
        }
        // Setting the field to null means freezeCheck and onKeyDown find no player if they run
        // afterward.
        this.player = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and Info toggle between fill and fit for any content, even when there is
        // no player.
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_INFO) {
            w.p_2 p = this.player;
            // Seek and pause keys apply only to VOD and series with a player; for live content
            // every other key goes to the default handling.
            if (p != null && (this.isVod || this.isSeries)) {
                long pos;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        pos = ((A_2) p).h();
                        // Trace: with pos 10000, 10000 - 15000 = -5000 is clamped to 0; with pos
                        // 40000 the target is 25000.
                        long newPos = Math.max(0L, pos - 15000);
                        ((d_2) p).a(((A_2) p).g(), newPos);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        pos = ((A_2) p).h();
                        ((d_2) p).a(((A_2) p).g(), pos + 15000);
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        A_2 pl = (A_2) p;
                        // l() is read again after x() to choose between showing "Paused" and
                        // hiding the banner, so the message follows the value l() gives after the
                        // toggle.
                        pl.x(!pl.l());
                        if (!pl.l()) {
                            showStatus("Paused");
                        } else {
                            status.setVisibility(View.GONE);
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        pos = ((A_2) p).h();
                        ((d_2) p).a(((A_2) p).g(), Math.max(0L, pos - 15000));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        pos = ((A_2) p).h();
                        ((d_2) p).a(((A_2) p).g(), pos + 15000);
                        break;
                    // Keys not listed fall through to the default handling, so returning true
                    // below marks only these keys as consumed.
                    default:
                        return super.onKeyDown(keyCode, event);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Flips VideoBox between fill and fit and shows the new mode as a short toast.
        video.setFill(!video.getFill());
        String label = video.getFill() ? "Picture: Fill" : "Picture: Fit";
        Toast.makeText(this, label, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from creating the player is logged and shown in the banner instead of
        // ending the activity.
        try {
            initializePlayer();
        } catch (Exception e) {
            Log.e("EDEN_PLAYER", "Player init failed", e);
            showDiagnostic("Player could not start", e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only freezeCheck is removed; the player object stays in the field, so the next onStart
        // reaches the restart path in initializePlayer or the reuse path in playDirect.
        this.handler.removeCallbacks(this.freezeCheck);
        w.p_2 p = this.player;
        if (p != null) {
            ((A_2) p).A();
        }
    }
}
