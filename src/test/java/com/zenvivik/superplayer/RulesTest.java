/*
 * Each test stands alone. The error and ordering checks only call SafeErrorKt.safeMsg and
 * NewestComparator. The vault and host-config checks go through the Robolectric application
 * context and its SharedPreferences, so they see what the app itself stored. Expected messages
 * include their E codes, which the login and media tests also match on screen.
 */
package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the app rests on: error buckets, newest-first order, the vaults, the host config. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void errorsFallIntoTheirBuckets() {
        // A null error gets its own E00 message.
        assertEquals("Connection error. (E00)", SafeErrorKt.safeMsg(null));
        assertEquals("Server unavailable. Please try again later. (E01)", SafeErrorKt.safeMsg(new UnknownHostException("x")));
        // The cause is examined, so a ConnectException wrapped in a RuntimeException still maps to
        // E02 and not the generic E10.
        assertEquals("Server unavailable. Please try again later. (E02)", SafeErrorKt.safeMsg(new RuntimeException(new ConnectException())));
        assertEquals("Server not responding. Please try again. (E03)", SafeErrorKt.safeMsg(new SocketTimeoutException()));
        assertEquals("Secure connection failed. (E04)", SafeErrorKt.safeMsg(new SSLException("x")));
        // Status is read from the IOException message; one holding both 403 and 404 yields E05
        // rather than the E06 that 404 alone gives.
        assertEquals("Invalid username or password. (E05)", SafeErrorKt.safeMsg(new IOException("HTTP 403 and 404")));
        assertEquals("Content not found. (E06)", SafeErrorKt.safeMsg(new IOException("HTTP 404")));
        assertEquals("Server error. Please try again. (E07)", SafeErrorKt.safeMsg(new IOException("HTTP 503")));
        assertEquals("Invalid server response. (E08)", SafeErrorKt.safeMsg(new JSONException("x")));
        // An IOException without a matched status falls to E09, and any other exception type falls
        // to E10.
        assertEquals("Network error. Please try again. (E09)", SafeErrorKt.safeMsg(new IOException("code 4010")));
        assertEquals("Something went wrong. Please try again. (E10)", SafeErrorKt.safeMsg(new IllegalStateException()));
    }

    @Test
    public void newestFirstWithMissingValuesLast() throws Exception {
        List<JSONObject> l = new ArrayList<>();
        // With added values 100, missing, 300 and x, numbers sort descending and the rest come
        // last: missing (optString gives "") before x, so the result is 300, 100, "", x.
        for (String s : new String[] {"{\"added\":\"100\"}", "{}", "{\"added\":\"300\"}", "{\"added\":\"x\"}"}) l.add(new JSONObject(s));
        l.sort(new NewestComparator("added"));
        List<String> got = new ArrayList<>();
        for (JSONObject o : l) got.add(o.optString("added"));
        assertEquals(Arrays.asList("300", "100", "", "x"), got);
    }

    @Test
    public void vaultsKeepOneAccountPerLoginAndDropBrokenData() throws Exception {
        Harness.start();
        Context c = RuntimeEnvironment.getApplication();
        MultiServerVault v = MultiServerVault.INSTANCE;
        EdenServerAccount a = v.save(c, "A", "http://h/", "u", "p");
        EdenServerAccount b = v.save(c, "B", "http://h", " u ", "q");
        assertEquals(a.getId(), b.getId());
        assertEquals("http://h", b.getServer());
        // A different server makes a new account, but the first saved stays active; deleting it
        // makes the remaining account active.
        EdenServerAccount other = v.save(c, "C", "http://k", "u", "p");
        assertEquals(a.getId(), v.active(c).getId());
        v.delete(c, a.getId());
        assertEquals(Arrays.asList(other), v.list(c));
        assertEquals(other.getId(), v.active(c).getId());

        // A password containing a newline loads back unchanged.
        CredentialVault.INSTANCE.save(c, "http://h", "u", "p\nq");
        assertEquals(new EdenCredentials("http://h", "u", "p\nq"), CredentialVault.INSTANCE.load(c));
        // A stored value that doesn't load yields null, and the entry is removed from the
        // preferences.
        c.getSharedPreferences("eden_secure_login", 0).edit().putString("encrypted_credentials", "AAAADAAAAAAAAAAAAAAAAAAA").commit();
        assertNull(CredentialVault.INSTANCE.load(c));
        assertNull(c.getSharedPreferences("eden_secure_login", 0).getString("encrypted_credentials", null));
    }

    @Test
    public void aFailedHostConfigRefreshKeepsTheLastOneAndAnUnknownLinkAnswersNothing() {
        Context c = RuntimeEnvironment.getApplication();
        // With nothing stored, lookup returns null.
        assertNull(DeviceLink.lookup(c));
        // The refresh URL is unreachable, so the stored host_config survives and its server value
        // is still read.
        c.getSharedPreferences("eden_protocol", 0).edit().putString("host_config", "{\"server\":\"http://s\"}")
                .putString("host_config_url", "http://127.0.0.1:9/host.php").commit();
        HostConfig.refreshNow(c, () -> kotlin.Unit.INSTANCE);
        assertEquals("http://s", HostConfig.get(c).optString("server"));
    }
}
