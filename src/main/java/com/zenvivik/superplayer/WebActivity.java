/*
 * Activity that opens the "url" intent extra in a WebView, with a thin progress bar and support
 * for a page's full-screen view. onCreate builds a black FrameLayout holding the WebView and the
 * bar. If no WebView can be created, it hands the URL to an external viewer and closes. The
 * WebViewClient keeps http and https links in the WebView and sends other schemes to the system.
 * The WebChromeClient and onKeyDown share fullView and fullCb: showing a custom view hides the
 * WebView, and Back closes that view before anything else.
 */
package com.zenvivik.superplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

// WebActivity — شغّل رابط الويب داخل التطبيق بدلاً من فتح المتصفح، مع دعم عرض الفيديو بملء الشاشة.
public final class WebActivity extends Activity {

    private WebView web;
    private WebChromeClient chrome;
    /**
     * root hosts the WebView, the bar and any custom view, and fullView and fullCb are non-null
     * only while a custom view is shown.
     */
    FrameLayout root;
    View fullView;
    WebChromeClient.CustomViewCallback fullCb;

    @SuppressLint("SetJavaScriptEnabled")
    @Override public void onCreate(Bundle s) {
        super.onCreate(s);
        String url = getIntent().getStringExtra("url");
        // Without the extra there is nothing to load, so the activity closes at once.
        if (url == null) { finish(); return; }

        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        try {
            web = new WebView(this);
        } catch (Exception e) {
            // WebView غير متاح على الجهاز → افتح في متصفح خارجي
            try { startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))); }
            catch (Exception ignore) {}
            // finish() runs whether or not the external launch succeeded.
            finish();
            return;
        }
        // A final local that the callbacks can capture; it keeps pointing at this WebView even
        // after onDestroy nulls the web field.
        final WebView w = web;
        final ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // WebView reports progress from 0 to 100, so this max lets the value be used directly.
        bar.setMax(100);

        WebSettings ws = web.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // Lets media start without a tap, so a page can begin playback on its own.
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        // Compatibility mode lets an https page load some http content rather than blocking all of
        // it.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // أزل علامة "; wv" من user-agent
        String ua = ws.getUserAgentString();
        // If the string has no "; wv" token, replace leaves it unchanged.
        ws.setUserAgentString(ua.replace("; wv", ""));

        web.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView v, String u) {
                // Returning false lets the WebView load the link itself; the prefix test matches
                // both http and https.
                if (u == null) return false;
                // المخططات غير http تُفتح في تطبيق خارجي
                if (u.startsWith("http")) return false;
                // A non-http link such as mailto: is handed to the system. A launch error is
                // ignored, and returning true keeps the WebView from trying to load the link.
                try { startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(u))); }
                catch (Exception ignore) {}
                return true;
            }
        });
        chrome = new WebChromeClient() {
            @Override public void onProgressChanged(WebView v, int p) {
                bar.setProgress(p);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                bar.setVisibility(p >= 100 ? View.GONE : View.VISIBLE);
            }
            @Override public void onShowCustomView(View view, CustomViewCallback cb) {
                fullView = view; fullCb = cb;
                // Adding the custom view to root and hiding the WebView lets that view fill the
                // screen.
                root.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                w.setVisibility(View.GONE);
            }
            @Override public void onHideCustomView() {
                // Each step is guarded, so a call with nothing shown only makes the WebView
                // visible again; onKeyDown calls this directly to leave full screen.
                if (fullView != null) root.removeView(fullView);
                fullView = null;
                if (fullCb != null) fullCb.onCustomViewHidden();
                fullCb = null;
                w.setVisibility(View.VISIBLE);
            }
        };
        web.setWebChromeClient(chrome);

        root.addView(web, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (4 * getResources().getDisplayMetrics().density)));
        setContentView(root);

        web.loadUrl(url);
        web.requestFocus();
    }

    @Override public void onPause() { super.onPause(); if (web != null) web.onPause(); }
    @Override public void onResume() { super.onResume(); if (web != null) web.onResume(); }
    /**
     * Destroys the WebView before super.onDestroy and clears the field, so the null checks in
     * onPause, onResume and onKeyDown skip it afterward.
     */
    @Override public void onDestroy() { if (web != null) web.destroy(); web = null; super.onDestroy(); }

    // زر الرجوع: أغلق ملء الشاشة أو ارجع في سجل الصفحات
    @Override public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Returning true consumes Back; if there is neither a custom view nor page history, the
        // key falls to Activity's default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullView != null) { if (chrome != null) chrome.onHideCustomView(); return true; }
            if (web != null && web.canGoBack()) { web.goBack(); return true; }
        }
        return super.onKeyDown(keyCode, e);
    }
}
