// Stand-in for a class of the shrunk media library.
package w;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The player. s() reads the item's URL over HTTP on a background thread; nothing is decoded.
 * State: 1 idle, 2 buffering, 3 ready (first bytes), 4 ended. The position advances by the
 * time between chunks while bytes flow (gaps of 1 s or more add nothing) and playWhenReady, so a
 * stalled stream, or one that only trickles keep-alive bytes, freezes it.
 * Callbacks reach l on the main looper, and only for the current generation.
 */
public class A_2 extends T.d_2 implements p_2, p.L_2 {
    public final s.m_2 l = new s.m_2();
    public boolean S;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final i0.e_2 http;
    private SurfaceView surface;
    private p.x_2 item;
    private volatile boolean play;
    private volatile int state = 1;
    private int gen;
    private long pos, last;
    private HttpURLConnection conn;

    public A_2(n_2 builder) {
        i0.e_2 f = null;
        if (builder.d != null && builder.d.b instanceof G.q_2) f = ((G.q_2) builder.d.b).a.b;
        http = f != null ? f : new i0.e_2(0);
    }

    public void z(SurfaceView view) { surface = view; }
    @Override public void b(p.x_2 mediaItem) { item = mediaItem; }
    public synchronized void x(boolean on) { play = on; last = System.nanoTime(); notifyAll(); }
    public boolean l() { return play; }
    public int m() { return state; }
    public synchronized long h() { return pos; }
    public int g() { return 0; }
    public p.Q_2 j() { return new p.Q_2(); }
    @Override public synchronized void a(int index, long ms) { pos = Math.max(0, ms); last = System.nanoTime(); }

    public void s() {
        int g;
        synchronized (this) { g = end(); pos = 0; last = System.nanoTime(); }
        state = 2;
        post(g, 0, 2);
        String url = item != null && item.b != null ? String.valueOf(item.b.a) : null;
        Thread t = new Thread(() -> read(g, url), "stand-in player");
        t.setDaemon(true);
        t.start();
    }

    public void A() { synchronized (this) { end(); } state = 1; }
    public void t() { A(); }

    /** Starts a new generation and closes the old connection. Holds the lock. */
    private int end() {
        if (conn != null) conn.disconnect();
        conn = null;
        notifyAll();
        return ++gen;
    }

    private void read(int g, String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            synchronized (this) { if (g != gen) return; conn = c; }
            if (http.l != null) c.setRequestProperty("User-Agent", http.l);
            c.setConnectTimeout(http.h);
            c.setReadTimeout(http.i);
            if (c.getResponseCode() >= 400) { c.disconnect(); post(g, 2004, 1); return; }
            byte[] buf = new byte[16384];
            boolean first = true;
            try (InputStream in = c.getInputStream()) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (n == 0) continue;
                    if (first) post(g, 0, 3);
                    synchronized (this) {
                        while (!play && g == gen) wait();
                        if (g != gen) return;
                        long now = System.nanoTime();
                        long step = (now - last) / 1_000_000;
                        if (!first && step < 1000) pos += step;
                        last = now;
                    }
                    first = false;
                }
            }
            post(g, 0, 4);
        } catch (SocketTimeoutException e) {
            post(g, 2002, 1);
        } catch (SocketException | UnknownHostException e) {
            post(g, 2001, 1);
        } catch (IOException | RuntimeException e) {
            post(g, 2000, 1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** On the main looper, if g is still current: sets the state, then error or state callback. */
    private void post(int g, int error, int newState) {
        main.post(() -> {
            synchronized (this) { if (g != gen) return; }
            state = newState;
            if (error != 0) l.e(10, o -> ((p.J_2) o).onPlayerError(new p.F(error)));
            else l.e(4, o -> ((p.J_2) o).onPlaybackStateChanged(newState));
        });
    }
}
