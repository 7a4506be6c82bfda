/*
 * Drives MainActivity's login flows under Robolectric against a local HTTP server built from the
 * servers.json stubs. Each test calls serve() first, which starts the harness and the server and
 * sets the update URL. It then calls open(), which launches the activity and keeps the harness and
 * activity in fields. link() and bind() talk to the server's /link endpoint for this device's MAC,
 * so a test can bind an account before or after launch and read the binding back. Assertions read
 * the harness's screen() text, which is also passed as the JUnit failure message so a failing run
 * prints the screen.
 */
package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Servers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LoginTest {
    /**
     * Base URL of the server that serve() started, including the port it was given; link(), bind()
     * and the expected account names are all built on it.
     */
    String b;
    /**
     * open() sets the harness and activity fields and replaces them on each call, so after a
     * reopen they refer to the newest launch.
     */
    Harness h;
    MainActivity a;

    /** A server of its own (the device link keeps its bindings), with no update prompt. */
    void serve() throws Exception {
        Harness.start();
        // Port 0 asks for any free port, and the real one is read back from the server's address
        // so that b matches it.
        b = "http://127.0.0.1:" + Servers.start(0, "stubs/standin/servers.json").getAddress().getPort();
        Harness.settings(b);
        // Points the update check at this server's updates/current.json, which the Check for
        // update click in serverManagerAddsUsesAndDeletesAccounts relies on.
        RuntimeEnvironment.getApplication().getSharedPreferences("eden_protocol", 0).edit().putString("update_url", b + "/updates/current.json").commit();
    }

    void open() {
        h = new Harness().launch(MainActivity.class, null);
        a = (MainActivity) h.top();
    }

    String link(String q) throws Exception {
        // Queries the server about this device's MAC, which MainActivity.enc URL-encodes; q adds
        // extra query parameters, and an empty q returns the current binding as text.
        return MainActivity.get(b + "/link?mac=" + MainActivity.enc(ProtocolManager.mac()) + q);
    }

    String bind(String user, String pass) throws Exception {
        // Only the server URL is encoded; user and pass go into the query as they stand, so
        // callers pass URL-safe values such as demo and demo123.
        return link("&server=" + MainActivity.enc(b) + "&username=" + user + "&password=" + pass);
    }

    @Test
    public void firstStartShowsTheLoginTabsAndABoundDeviceLogsInByItself() throws Exception {
        serve();
        open();
        // With no binding, the first start ends on the three login tabs.
        assertTrue(h.screen(), h.screen().endsWith("| LOGIN | MAC | SERVERS | Login"));
        bind("demo", "demo123");
        // Relaunching after bind() lets startup find the binding and log in without any input, as
        // the Logout text and the stored username show.
        open();
        assertTrue(h.screen(), h.screen().contains("| Logout"));
        assertEquals("demo", a.creds.getUsername());
    }

    @Test
    public void loginChecksTheAccountThenStoresSelectsAndBindsIt() throws Exception {
        serve();
        open();
        // The centre key opens the login form with focus on Username, which the assertSame checks.
        h.press(KeyEvent.KEYCODE_DPAD_CENTER);
        View dv = a.getWindow().getDecorView();
        EditText user = (EditText) Harness.find(dv, "Username"), pass = (EditText) Harness.find(dv, "Password");
        assertSame(user, dv.findFocus());
        // Empty fields give the prompt to enter both, a wrong password gives the E05 message, and
        // only the right password logs in.
        h.click("Login", 1500);
        assertTrue(h.screen(), h.screen().endsWith("| Login | Enter username and password."));
        user.setText("demo");
        pass.setText("wrong");
        h.click("Login", 1500);
        assertTrue(h.screen(), h.screen().endsWith("| Invalid username or password. (E05)"));
        pass.setText("demo123");
        h.click("Login", 1500);
        assertTrue(h.screen(), h.screen().contains("| Logout"));
        // A successful login leaves three traces: the credentials in CredentialVault, an active
        // MultiServerVault account, and a binding on the server holding the same password.
        assertEquals(new EdenCredentials(b, "demo", "demo123"), CredentialVault.INSTANCE.load(a));
        EdenServerAccount s = MultiServerVault.INSTANCE.active(a);
        assertEquals("127.0.0.1 demo", s.getName() + " " + s.getUsername());
        assertTrue(link(""), link("").contains("\"password\":\"demo123\""));
    }

    @Test
    public void macTabWaitsAndLogsInOnceTheDeviceIsBound() throws Exception {
        serve();
        open();
        h.click("MAC", 1500);
        // The MAC tab shows this device's MAC and waits; after bind() on the server, Check now
        // logs in with the bound vip account.
        assertTrue(h.screen(), h.screen().contains("| " + ProtocolManager.mac() + " | Waiting for activation... | Check now"));
        bind("vip", "vip2024");
        h.click("Check now", 1500);
        assertTrue(h.screen(), h.screen().contains("| Logout"));
        assertEquals("vip", a.creds.getUsername());
        // After the MAC login, the binding read back is expected to hold exactly one entry in its
        // lines array.
        assertEquals(1, new JSONObject(link("")).getJSONArray("lines").length());
    }

    /**
     * Fills the Add server dialog's four fields, found by their hint text in the order of hints,
     * with the given name and URL and a fixed demo account, then confirms with the positive button
     * and settles for 500 before the caller asserts.
     */
    void add(String name, String url) {
        h.click("Add server", 1500);
        View d = h.dialog().getWindow().getDecorView();
        String[] hints = {"Name", "Server URL (http://...)", "Username", "Password"}, v = {name, url, "demo", "demo123"};
        for (int i = 0; i < 4; i++) ((EditText) Harness.find(d, hints[i])).setText(v[i]);
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.settle(500);
    }

    @Test
    public void serverManagerAddsUsesAndDeletesAccounts() throws Exception {
        serve();
        open();
        h.click("SERVERS", 1500);
        // An ftp URL is refused with the scheme message, while an http URL on an unreachable port
        // is accepted and listed, so saving does not contact the server.
        add("Down", "ftp://127.0.0.1:9");
        assertTrue(h.screen(), h.screen().endsWith("| SERVERS | Add server | Check for update | Server URL must start with http:// or https://"));
        add("Down", "http://127.0.0.1:9");
        add("Mine", b);
        // The ● marks the first saved account, Down; the E02 result shows that Use acted on Down,
        // and Delete then removes it.
        assertTrue(h.screen(), h.screen().contains("| ● Down   http://127.0.0.1:9   demo | Use | Delete | Mine   " + b + "   demo | Use | Delete |"));
        h.click("Use", 1500);
        assertTrue(h.screen(), h.screen().endsWith("| Server unavailable. Please try again later. (E02)"));
        h.click("Delete", 1500);
        assertFalse(h.screen(), h.screen().contains("Down"));
        // With Down gone, Use reaches Mine on the working server and logs in.
        h.click("Use", 1500);
        assertTrue(h.screen(), h.screen().contains("| Logout"));
        h.click("Settings", 1500);
        // Settings lists the same accounts, with the mark now on Mine.
        assertTrue(h.screen(), h.screen().contains("| Servers | ● Mine   " + b + "   demo | Use | Delete | Add server | Check for update"));
        h.click("Check for update", 1500);
        String s = h.screen();
        // The update check reads the URL stored in serve() and reports that no newer version
        // exists.
        assertTrue(s, s.endsWith("toast: You have the latest version"));
    }

    @Test
    public void logoutReturnsToTheLoginScreenEvenOnABoundDevice() throws Exception {
        serve();
        // Binding before open() makes the activity start already logged in, so Logout is on
        // screen.
        bind("demo", "demo123");
        open();
        h.click("Logout", 1500);
        assertTrue(h.screen(), h.screen().endsWith("| LOGIN | MAC | SERVERS | Login"));
        // Logout clears both the activity's credentials and the stored ones, and the login tabs
        // come back even though the device is still bound on the server.
        assertNull(a.creds);
        assertNull(CredentialVault.INSTANCE.load(a));
        h.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The reopened form has the Username field prefilled with the last user, demo.
        assertEquals("demo", ((EditText) a.getWindow().getDecorView().findFocus()).getText().toString());
    }
}
