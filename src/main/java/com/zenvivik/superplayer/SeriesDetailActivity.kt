/*
 * Shows one series' details and episodes on a screen built entirely in code. onCreate loads stored
 * credentials, builds the views and starts a background thread; load then fetches the series info
 * as JSON over HTTP, posts the info and episodes to the UI thread, and fetches the cover bitmap
 * separately. applyDetails fills the text block and creates one focusable tab per season key;
 * focusing or clicking a tab calls selectSeason, which rebuilds the episode card row, and clicking
 * a card opens PlayerActivity. Every view field is assigned only in build, so build must run
 * before any UI update.
 */
package com.zenvivik.superplayer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import com.zenvivik.superplayer.SafeErrorKt.safeMsg

class SeriesDetailActivity : Activity() {
    private val bg = Color.rgb(12, 26, 50)
    private val bar = Color.rgb(14, 150, 185)
    private val chip = Color.rgb(20, 44, 78)
    private val sel = Color.rgb(14, 150, 185)
    private val gold = Color.rgb(34, 211, 238)

    private var server = ""
    private var user = ""
    private var pass = ""

    private lateinit var poster: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvInfo: TextView
    private lateinit var tvEp: TextView
    private lateinit var seasonRow: LinearLayout
    private lateinit var epRow: LinearLayout
    private lateinit var epScroll: HorizontalScrollView
    private lateinit var status: TextView

    /**
     * episodes maps each season key to a JSON array of episodes, seasons holds those keys in
     * display order, and curSeason is an index into seasons.
     */
    private var episodes: JSONObject? = null
    private var seasons: List<String> = emptyList()
    private var curSeason = 0

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // With no stored credentials the screen closes and returns before build, so the lateinit
        // views are never touched.
        val c = CredentialVault.INSTANCE.load(this) ?: run { finish(); return }
        server = c.server.trimEnd('/'); user = c.username; pass = c.password
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        build()
        // A missing extra becomes an empty string, which still goes into the request URL.
        val sid = intent.getStringExtra("series_id") ?: ""
        // The title from the intent shows at once; applyDetails replaces it only when the server
        // returns a non-blank name.
        tvTitle.text = intent.getStringExtra("series_name") ?: ""
        Thread(MainActivityTask(this, sid, 10)).start()
    }

    private fun build() {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(bg) }

        root.addView(tv("SERIES", 26f, Color.WHITE, bold = true).apply {
            setPadding(dp(40), dp(14), 0, dp(10))
        }, LinearLayout.LayoutParams(-1, -2))

        root.addView(View(this).apply { setBackgroundColor(bar) }, LinearLayout.LayoutParams(-1, dp(8)))

        // Holds poster and episode label on the left and the title and info text on the right.
        val ctop = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; setPadding(dp(30), dp(14), dp(30), 0) }

        val left = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL }
        poster = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER; setBackgroundColor(Color.rgb(10,22,42)) }
        left.addView(poster, LinearLayout.LayoutParams(dp(150), dp(205)))
        tvEp = tv("", 18f).also { it.gravity = Gravity.CENTER; it.isSingleLine = true; it.setPadding(0, dp(6), 0, 0) }
        left.addView(tvEp, LinearLayout.LayoutParams(dp(190), -2))
        ctop.addView(left, LinearLayout.LayoutParams(dp(190), -1))

        val right = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(24), 0, 0, 0) }
        tvTitle = tv("", 22f, Color.WHITE, bold = true)
        tvInfo = tv("Loading...", 15f).apply { setLineSpacing(dp(4).toFloat(), 1f); maxLines = 9 }
        right.addView(tvTitle)
        right.addView(tvInfo, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(8) })
        ctop.addView(right, LinearLayout.LayoutParams(0, -1, 1f))
        // Zero height with weight 1 makes this block take whatever height is left after the
        // header, bar, tabs, episode row and status line.
        root.addView(ctop, LinearLayout.LayoutParams(-1, 0, 1f))

        val tabs = HorizontalScrollView(this).apply { setBackgroundColor(bar); isHorizontalScrollBarEnabled = false; setPadding(dp(20), dp(4), dp(20), dp(4)) }
        seasonRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        tabs.addView(seasonRow)
        root.addView(tabs, LinearLayout.LayoutParams(-1, -2))

        epScroll = HorizontalScrollView(this).apply { isHorizontalScrollBarEnabled = false; setPadding(dp(20), dp(8), dp(20), dp(8)) }
        epRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        epScroll.addView(epRow)
        // The episode row has a fixed height; the cards use match-parent height to fill it.
        root.addView(epScroll, LinearLayout.LayoutParams(-1, dp(76)))

        status = tv("", 14f).apply { gravity = Gravity.CENTER }
        root.addView(status, LinearLayout.LayoutParams(-1, -2))

        setContentView(root)
    }

    /**
     * Performs blocking network I/O and touches views only through runOnUiThread, so it must be
     * called off the main thread.
     */
    private fun load(seriesId: String) {
            try {
                val url = "$server/player_api.php?username=${URLEncoder.encode(user, "UTF-8")}" +
                    "&password=${URLEncoder.encode(pass, "UTF-8")}" +
                    "&action=get_series_info&series_id=$seriesId"
                val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 15000; readTimeout = 30000
                    setRequestProperty("User-Agent", "VLC/3.0.20 LibVLC/3.0.20")
                }
                // The connection is closed even when reading fails; an HTTP error status makes
                // inputStream throw, which reaches the outer catch.
                val body = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
                // A body that is not a JSON object throws here and is reported through the outer
                // catch.
                val root = JSONObject(body)
                val info = root.optJSONObject("info")
                val eps = root.optJSONObject("episodes")
                // Details are posted before the cover download so the text appears without waiting
                // for the image.
                runOnUiThread(UiTask(this, info, eps, 7))
                val coverUrl = info?.optString("cover", "") ?: ""
                if (coverUrl.isNotBlank()) {
                    // A failing cover download is ignored; the details are already shown.
                    try {
                        val c2 = (URL(coverUrl).openConnection() as HttpURLConnection).apply {
                            connectTimeout = 10000; readTimeout = 15000
                        }
                        // decodeStream returns null for undecodable data; setPosterBitmap then
                        // leaves the poster unchanged.
                        val bmp = c2.inputStream.use { BitmapFactory.decodeStream(it) }
                        runOnUiThread(MainActivityTask(bmp, this, 11))
                    } catch (_: Exception) {}
                }
            } catch (e: Exception) { runOnUiThread(MainActivityTask(this, e, 12)) }
    }

    private fun showLoadError(e: Exception) {
        tvInfo.text = "Load error: ${safeMsg(e)}"
    }

    private fun setPosterBitmap(bmp: Bitmap?) { if (bmp != null) poster.setImageBitmap(bmp) }

    private fun applyDetails(info: JSONObject?, eps: JSONObject?) {
        val name = info?.optString("name", "") ?: ""
        // Keeps the leading year of the release date, e.g. "2019-05-01" gives "2019"; a missing
        // date gives "" and the info line shows "N/A".
        val year = (info?.optString("releaseDate", "") ?: "").take(4)
        // E.g. name "Show" and year "2019" give "Show (2019)".
        if (name.isNotBlank()) tvTitle.text = if (year.isNotBlank()) "$name ($year)" else name

        tvInfo.text = StringBuilder().apply {
            append(line("Rating", info?.optString("rating", "") ?: "")).append("      ")
                .append(line("Year", if (year.isBlank()) "N/A" else year)).append("\n")
            append(line("Director", info?.optString("director", "") ?: "")).append("\n")
            append(line("Genre", info?.optString("genre", "") ?: "")).append("\n")
            append(line("Actor", info?.optString("cast", "") ?: "")).append("\n")
            append(line("Introduce", info?.optString("plot", "") ?: ""))
        }.toString()
        // Together with maxLines 9, long plots are cut with an ellipsis instead of pushing the
        // layout.
        tvInfo.ellipsize = TextUtils.TruncateAt.END

        episodes = eps
        // Seasons are ordered numerically; non-numeric keys go last.
        seasons = eps?.keys()?.asSequence()?.toList()?.sortedBy { it.toIntOrNull() ?: 9999 } ?: emptyList()
        // Returning here leaves any earlier season tabs and episode cards in place.
        if (seasons.isEmpty()) { status.text = "No episodes"; return }
        seasonRow.removeAllViews()
        seasons.forEachIndexed { i, s ->
            val t = tv("season $s", 17f).apply {
                gravity = Gravity.CENTER; setPadding(dp(30), dp(8), dp(30), dp(8)); isFocusable = true
                isFocusableInTouchMode = true
                // Moving focus onto a tab both switches the season and restyles the tab; losing
                // focus restores the plain style.
                setOnFocusChangeListener { v, hasF ->
                    if (hasF) selectSeason(i)
                    v.background = GradientDrawable().apply { setColor(if (hasF) chip else Color.TRANSPARENT) }
                    (v as TextView).setTextColor(if (hasF) gold else Color.WHITE)
                }
                // A click also moves focus to the first episode card, if the season has any.
                setOnClickListener { selectSeason(i); if (epRow.childCount > 0) epRow.getChildAt(0).requestFocus() }
            }
            seasonRow.addView(t, LinearLayout.LayoutParams(-2, -2).apply { setMargins(dp(6), 0, dp(6), 0) })
        }
        // Builds the first season's cards before focusing its tab, so the row is filled even if
        // focus does not move.
        selectSeason(0)
        seasonRow.getChildAt(0)?.requestFocus()
    }

    /**
     * Rebuilds the episode row for season index i; out-of-range indexes are ignored.
     */
    private fun selectSeason(i: Int) {
        if (i < 0 || i >= seasons.size) return
        // Skips rebuilding the season already shown; the child-count check lets the first call for
        // index 0 still build, since curSeason starts at 0.
        if (i == curSeason && epRow.childCount > 0) return
        curSeason = i
        epRow.removeAllViews()
        // If the key has no array, the row stays empty and curSeason is still updated, so a later
        // call for the same index rebuilds.
        val list = episodes?.optJSONArray(seasons[i]) ?: return
        for (k in 0 until list.length()) {
            val ep = list.optJSONObject(k) ?: continue
            // A missing title falls back to the 1-based position, e.g. the third entry becomes
            // "Episode 3".
            val eid = ep.optString("id"); val title = ep.optString("title", "Episode ${k + 1}")
            val ext = ep.optString("container_extension", "mp4")
            // Card label uses episode_num, else the 1-based position: a third entry without
            // episode_num shows "E3".
            val card = tv("E${ep.optString("episode_num", "${k + 1}")}", 15f).apply {
                gravity = Gravity.CENTER; isSingleLine = true; setPadding(dp(14), dp(10), dp(14), dp(10))
                minWidth = dp(90); isFocusable = true; isFocusableInTouchMode = true
                background = GradientDrawable().apply { setColor(chip) }
                onFocusChangeListener = FocusChangeDispatcher(this@SeriesDetailActivity, title, 2)
                setOnClickListener { playEpisode(eid, title, ext) }
            }
            epRow.addView(card, LinearLayout.LayoutParams(-2, -1).apply { setMargins(dp(5), 0, dp(5), 0) })
        }
        // Resets the scroll so the new season starts at its first card.
        epScroll.scrollTo(0, 0)
    }

    /**
     * Passes the episode id, title and container extension, flagged as a series episode, to
     * PlayerActivity.
     */
    private fun playEpisode(id: String, title: String, ext: String) {
        startActivity(Intent(this, PlayerActivity::class.java)
            .putExtra("stream_id", id).putExtra("channel_name", title)
            .putExtra("vod_ext", ext).putExtra("is_series", true))
    }

    private fun line(k: String, v: String) = "$k: $v"
    private fun tv(text: String, size: Float, color: Int = Color.WHITE, bold: Boolean = false): TextView =
        TextView(this).apply { this.text = text; textSize = size; setTextColor(color); if (bold) setTypeface(null, Typeface.BOLD) }
    /**
     * Converts dp to pixels, truncating: dp(5) at density 1.5 is 7.5 and yields 7.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /**
     * Static entry points that let code outside this class reach its private members on a given
     * activity instance.
     */
    companion object {
        @JvmStatic fun loadSeriesInfo(a: SeriesDetailActivity, id: String) = a.load(id)
        @JvmStatic fun setPosterBitmap(bmp: Bitmap?, a: SeriesDetailActivity) = a.setPosterBitmap(bmp)
        @JvmStatic fun showLoadError(a: SeriesDetailActivity, e: Exception) = a.showLoadError(e)
        @JvmStatic fun applyDetails(a: SeriesDetailActivity, info: JSONObject?, eps: JSONObject?) = a.applyDetails(info, eps)
        // Highlights the focused card with the selection color and shows its title under the
        // poster; on focus loss only the color is reset, so the last title stays.
        @JvmStatic fun onEpisodeFocusChange(a: SeriesDetailActivity, title: String, v: View, hasF: Boolean) {
            v.background = GradientDrawable().apply { setColor(if (hasF) a.sel else a.chip) }
            if (hasF) a.tvEp.text = title
        }
    }
}
