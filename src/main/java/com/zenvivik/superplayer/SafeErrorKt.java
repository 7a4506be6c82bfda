/*
 * Turns any Throwable into one fixed user message tagged E00 to E10 and never shows the original
 * text. It checks network exception types along the cause chain first. It then looks for HTTP
 * status numbers in the top-level message, and finally checks the top-level type, so the first
 * rule that matches decides the result.
 */
package com.zenvivik.superplayer;

import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public final class SafeErrorKt  {
    public static final String safeMsg(Throwable e) {
        // Map the exception into a small customer-safe error-code bucket.
        if (e == null) return "Connection error. (E00)";
        // Logs only the exception class name, never its message.
        Log.w("NIR", "error " + e.getClass().getSimpleName());
        Throwable current = e;
        // Checks e and up to five causes, and stops early at the end of the chain. These types win
        // over every later rule, so an UnknownHostException gives E01 instead of the IOException
        // code E09.
        for (int i = 0; (i < 6 && current != null); i++) {
            if (current instanceof UnknownHostException) {
                return "Server unavailable. Please try again later. (E01)";
            }
            if (current instanceof ConnectException || current instanceof NoRouteToHostException) {
                return "Server unavailable. Please try again later. (E02)";
            }
            if (current instanceof SocketTimeoutException) {
                return "Server not responding. Please try again. (E03)";
            }
            if (current instanceof SSLException) {
                return "Secure connection failed. (E04)";
            }
            current = current.getCause();
        }
        // The status checks read only the top-level message and match whole-word numbers: "HTTP
        // 503" gives E07, while "15030" matches nothing.
        String msg = e.getMessage();
        if (msg == null) msg = "";
        Pattern pattern0 = Pattern.compile("\\b(401|403)\\b");
        if (pattern0.matcher(msg).find()) {
            return "Invalid username or password. (E05)";
        }
        Pattern pattern1 = Pattern.compile("\\b404\\b");
        if (pattern1.matcher(msg).find()) {
            return "Content not found. (E06)";
        }
        Pattern pattern2 = Pattern.compile("\\b5\\d\\d\\b");
        if (pattern2.matcher(msg).find()) {
            return "Server error. Please try again. (E07)";
        }
        // Type checks run after the status checks, so a JSONException whose message contains 500
        // gets E07, not E08.
        if (e instanceof JSONException) {
            return "Invalid server response. (E08)";
        }
        if (e instanceof IOException) {
            return "Network error. Please try again. (E09)";
        }
        return "Something went wrong. Please try again. (E10)";
    }
}
