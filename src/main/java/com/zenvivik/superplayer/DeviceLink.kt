package com.zenvivik.superplayer

import android.content.Context
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

// Binds this device's MAC to a line on the provider's device-link service.
object DeviceLink {
    class Line(val server: String, val username: String, val password: String)

    private fun url(ctx: Context, extra: String) =
        URL(HostConfig.get(ctx).optString("link") + "?mac=" + URLEncoder.encode(ProtocolManager.mac(), "UTF-8") + extra)

    @JvmStatic
    fun lookup(ctx: Context): Line? = try {
        JSONObject(url(ctx, "").readText()).optJSONArray("lines")?.optJSONObject(0)
            ?.let { Line(it.getString("server"), it.getString("username"), it.getString("password")) }
    } catch (_: Exception) {
        null
    }

    @JvmStatic
    fun bindInBackground(ctx: Context, server: String, user: String, pass: String) {
        try {
            url(ctx, "&server=" + URLEncoder.encode(server, "UTF-8") + "&username=" + URLEncoder.encode(user, "UTF-8") +
                "&password=" + URLEncoder.encode(pass, "UTF-8")).readText()
        } catch (_: Exception) {
        }
    }
}
