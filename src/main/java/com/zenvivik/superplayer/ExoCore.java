/*
 * Assembles a configured player from a chain of factories. An HTTP source factory carrying the
 * stored user agent feeds a data source factory, which, together with an extractor setting, feeds
 * a media source factory. A renderers factory and one of two buffer profiles complete the builder.
 * item turns a URL into a media item with a mime hint taken from its extension. userAgent reads an
 * optional override from the "eden_protocol" preferences.
 */
package com.zenvivik.superplayer;

import android.content.Context;
import android.net.Uri;

import kotlin.text.StringsKt;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import p.t_2;

/**
 * Builds the shared player and its media items.
 * */
public final class ExoCore {
    public static final ExoCore INSTANCE = new ExoCore();
    private static final String DEFAULT_UA = "SUPER-PLAYER/9.4 (Linux; Android)";

    private ExoCore() { }

    public w.p_2 build(Context ctx, boolean lowLatency) {
        i0.e_2 httpSourceFactory = new i0.e_2(1);
        // The user agent is read once per build, so a changed preference reaches only players
        // built afterwards.
        httpSourceFactory.l = userAgent(ctx);
        httpSourceFactory.j = true;
        httpSourceFactory.h = 12_000;
        httpSourceFactory.i = 20_000;
        B.d_2 dataSourceFactory = new B.d_2(ctx, httpSourceFactory);
        N.n_2 extractors = new N.n_2();
        synchronized (extractors) {
            extractors.a = 9;
        }
        G.q_2 mediaSourceFactory = new G.q_2(dataSourceFactory, extractors);
        O0.b_2 renderersFactory = new O0.b_2(ctx);
        renderersFactory.a = 1;
        renderersFactory.b = true;
        // Buffer bounds are validated before the load control is created.
        w.k_2 loadControl;
        // Low latency uses start thresholds of 1000 and 2000 ms, a 4000 ms minimum and a 30000 ms
        // maximum; the normal profile uses 2000 and 4000, 15000 and 60000. Each check pairs a
        // value and its name with the name and value it is compared against. Both profiles keep
        // the start thresholds at or below the minimum and the minimum below the maximum.
        if (lowLatency) {
            w.k_2.a(1000, "bufferForPlaybackMs", "0", 0);
            w.k_2.a(2000, "bufferForPlaybackAfterRebufferMs", "0", 0);
            w.k_2.a(4000, "minBufferMs", "bufferForPlaybackMs", 1000);
            w.k_2.a(4000, "minBufferMs", "bufferForPlaybackAfterRebufferMs", 2000);
            w.k_2.a(30000, "maxBufferMs", "minBufferMs", 4000);
            K.e_2 allocator = new K.e_2();
            loadControl = new w.k_2(allocator, 4000, 30000, 1000, 2000);
        } else {
            w.k_2.a(2000, "bufferForPlaybackMs", "0", 0);
            w.k_2.a(4000, "bufferForPlaybackAfterRebufferMs", "0", 0);
            w.k_2.a(15000, "minBufferMs", "bufferForPlaybackMs", 2000);
            w.k_2.a(15000, "minBufferMs", "bufferForPlaybackAfterRebufferMs", 4000);
            w.k_2.a(60000, "maxBufferMs", "minBufferMs", 15000);
            K.e_2 allocator = new K.e_2();
            loadControl = new w.k_2(allocator, 15000, 60000, 2000, 4000);
        }
        // The builder rejects changes once it has been built.
        w.n_2 builder = new w.n_2(ctx, renderersFactory);
        s.n_2.g(!builder.r);
        builder.d = new G.o_2(2, mediaSourceFactory);
        s.n_2.g(!builder.r);
        builder.f = new G.o_2(1, loadControl);
        s.n_2.g(!builder.r);
        // The flag is set only after both factories are assigned, and the guard calls above read
        // this same flag.
        builder.r = true;
        return new w.A_2(builder);
    }

    public p.x_2 item(String url) {
        N.u_2 clippingBuilder = new N.u_2();
        List streamKeys = Collections.emptyList();
        R0.Y_2 emptyTracks = R0.Y_2.l;
        p.s_2 liveBuilder = new p.s_2();
        p.v_2 requestMetadata = p.v_2.a;
        Uri uri = Uri.parse(url);
        // Preserve extension-based mime hints for HLS and TS playback.
        String lower = StringsKt.substringBefore(url, '?', url).toLowerCase(Locale.ROOT);
        String mimeType = StringsKt.endsWith(lower, ".m3u8", false) ? "application/x-mpegURL"
                : StringsKt.endsWith(lower, ".ts", false) ? "video/mp2t" : null;
        p.u_2 localConfiguration = uri != null
                ? new p.u_2(uri, mimeType, null, streamKeys, emptyTracks, -9223372036854775807L)
                : null;
        return new p.x_2("", new p.r_2(clippingBuilder), localConfiguration, new t_2(liveBuilder), p.A_2.B, requestMetadata);
    }

    public String userAgent(Context ctx) {
        String userAgent = ctx.getSharedPreferences("eden_protocol", Context.MODE_PRIVATE).getString("user_agent", null);
        // A missing or whitespace-only value falls back to DEFAULT_UA.
        return (userAgent == null || StringsKt.isBlank(userAgent)) ? DEFAULT_UA : userAgent;
    }
}
