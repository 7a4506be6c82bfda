package com.zenvivik.superplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.KeystoreStandIn;
import standin.Servers;

/**
 * The host around the app, for the start command and the tests: starts the stand-in servers,
 * points the app's settings at them, registers the keystore stand-in, launches activities under
 * Robolectric, follows the ones the app starts and plays remote-control keys.
 */
final class Harness {
    static HttpServer server;
    static String base;
    final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents the app started that no activity of its own answers (installer, settings). */
    final List<Intent> outside = new ArrayList<>();
    String lastToast;
    int shots, logged;

    /** Starts the servers once per JVM and writes the settings that point the app at them. */
    static String start() throws IOException {
        if (server == null) {
            KeystoreStandIn.install();
            server = Servers.start(0, "stubs/standin/servers.json");
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        settings(base);
        return base;
    }

    static void settings(String to) {
        RuntimeEnvironment.getApplication().getSharedPreferences("eden_protocol", 0).edit()
                .putString("host_config_url", to + "/host.php")
                .putString("update_url", to + "/updates/version.json").commit();
    }

    Harness launch(Class<? extends Activity> cls, Intent i) {
        // a TV's remote keeps the windows out of touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        stack.push(Robolectric.buildActivity(cls, i).setup());
        settle(2000);
        return this;
    }

    Activity top() {
        return stack.peek().get();
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    View focus() {
        Dialog d = dialog();
        return (d != null ? d.getWindow() : top().getWindow()).getDecorView().findFocus();
    }

    /** The first view at or below v that p accepts. */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** The first text view at or below v showing label as its text or hint. */
    static View find(View v, String label) {
        return find(v, t -> t instanceof TextView && (label.equals(((TextView) t).getText().toString()) || label.equals(String.valueOf(((TextView) t).getHint()))));
    }

    /** Clicks the view of the top screen that shows label, or the card it sits in, and settles for ms. */
    void click(String label, long ms) {
        View v = find(top().getWindow().getDecorView(), label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle(ms);
    }

    /** Lets the app's threads and the main looper run for ms, following started and finished activities. */
    void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
    }

    @SuppressWarnings("unchecked")
    void follow() {
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next != null) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(cls, next).setup());
            } catch (Exception e) {
                outside.add(next);
            }
        } else if (top().isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
        }
    }

    /** UP DOWN LEFT RIGHT OK BACK MENU, text:WORDS into the focused field, wait:SECONDS. */
    void key(String k) {
        if (k.startsWith("text:")) {
            EditText e = (EditText) focus();
            e.setText(k.substring(5));
            e.setSelection(e.length());
        } else if (k.startsWith("wait:")) {
            settle(Long.parseLong(k.substring(5)) * 1000);
        } else {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (k.equals("OK") ? "DPAD_CENTER" : k.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + k : k));
            press(code);
        }
        settle(1500);
    }

    void press(int code) {
        Dialog d = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
        boolean used = d != null ? d.dispatchKeyEvent(down) | d.dispatchKeyEvent(up) : top().dispatchKeyEvent(down) | top().dispatchKeyEvent(up);
        View f = focus();
        if (used || f == null) return;
        int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View n = dir != 0 ? f.focusSearch(dir) : null;
        if (n != null) n.requestFocus(dir);
        else if (code == KeyEvent.KEYCODE_DPAD_CENTER) f.performClick();
    }

    /** The current activity, the focused view, the visible texts, dialog and toast. */
    String screen() {
        StringBuilder sb = new StringBuilder("activity: ").append(top().getClass().getSimpleName());
        View f = focus();
        StringBuilder ft = new StringBuilder();
        if (f != null) texts(f, ft);
        sb.append("\nfocus: ").append(f == null ? "-" : f.getClass().getSimpleName() + ft);
        sb.append("\nscreen:");
        texts(top().getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("\ndialog:");
            texts(d.getWindow().getDecorView(), sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) sb.append("\ntoast: ").append(lastToast = toast);
        for (Intent i : outside) sb.append("\nstarted: ").append(i.getAction()).append(' ').append(i.getData());
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("EDEN_PLAYER");
        for (ShadowLog.LogItem l : log.subList(logged, log.size())) sb.append("\nplayer: ").append(l.msg);
        logged = log.size();
        outside.clear();
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Saves the screen as target/screens/NN-name.png where native graphics can draw. */
    void shot(String name) {
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        root.draw(c);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", shots++, name.replaceAll("\\W", "_"))))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            System.out.println("screenshot failed: " + e);
        }
    }
}
