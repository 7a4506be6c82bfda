package com.zenvivik.superplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL
import org.json.JSONObject

// The provider's host config: Xtream server, device-link URL, Quran catalogue and apps list.
object HostConfig {
    @JvmStatic
    fun refreshNow(ctx: Context, onDone: Function0<*>) {
        val prefs = ctx.getSharedPreferences("eden_protocol", Context.MODE_PRIVATE)
        try {
            val base = prefs.getString("host_config_url", null) ?: BuildConfig.HOST_CONFIG_URL
            val conn = URL(base + "?app=" + BuildConfig.APP_KEY).openConnection()
            conn.connectTimeout = 10000; conn.readTimeout = 15000
            val text = conn.getInputStream().bufferedReader().use { it.readText() }
            prefs.edit().putString("host_config", JSONObject(text).toString()).apply()
        } catch (_: Exception) {
            // A failed refresh keeps the last stored config.
        }
        Handler(Looper.getMainLooper()).post { onDone.invoke() }
    }

    @JvmStatic
    fun get(ctx: Context): JSONObject =
        JSONObject(ctx.getSharedPreferences("eden_protocol", Context.MODE_PRIVATE).getString("host_config", null) ?: "{}")
}
