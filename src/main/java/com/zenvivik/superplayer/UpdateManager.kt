/*
 * Checks a JSON manifest for a newer version code and, if one is found, offers a dialog that
 * downloads an APK into the app's external Downloads folder and hands it to the system package
 * installer. checkForUpdate does its network work on a background thread and switches back to the
 * UI thread to show the dialog or a toast. The dialog's positive button calls downloadAndInstall,
 * which shows a non-cancelable progress dialog and starts a worker thread for runDownload.
 * onDownloadComplete and onDownloadFailed both dismiss that progress dialog, and completion goes
 * on to installApk. openOrInstall launches an already installed package, or otherwise downloads it
 * through the same path.
 */
package com.zenvivik.superplayer

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import org.json.JSONObject
import com.zenvivik.superplayer.SafeErrorKt.safeMsg

object UpdateManager {
    // Update check URL
    private const val UPDATE_URL = "https://203.0.113.4/eden-updates/version.json"

    @JvmStatic
    fun checkForUpdate(activity: Activity, silent: Boolean) {
        Thread {
            try {
                // An "update_url" string in the "eden_protocol" preferences takes precedence over
                // the built-in URL.
                val url = URL(activity.getSharedPreferences("eden_protocol", Context.MODE_PRIVATE).getString("update_url", null) ?: UPDATE_URL)
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 15000
                conn.readTimeout = 20000
                // Reading inputStream throws for an HTTP error status, so a 4xx or 5xx reply ends
                // up in the catch block.
                val json = conn.inputStream.bufferedReader().use { it.readText() }
                conn.disconnect()

                val obj = JSONObject(json)
                // Missing fields fall back to 0 or an empty string, so a manifest without
                // versionCode never counts as newer than a positive installed code.
                val latestCode = obj.optInt("versionCode", 0)
                val lVersionName = obj.optString("versionName", "")
                val lApkUrl = obj.optString("apkUrl", "")
                val lChangelog = obj.optString("changelog", "")

                val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                // longVersionCode exists only from API 28, and toInt keeps just its low 32 bits.
                val currentCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                    pInfo.longVersionCode.toInt() else pInfo.versionCode

                activity.runOnUiThread {
                    // An update is offered only when the remote code is strictly newer and apkUrl
                    // is non-blank. For example, 12 against an installed 11 shows the dialog,
                    // while 11 against 11 falls through to the toast unless silent is set.
                    if (latestCode > currentCode && !lApkUrl.isBlank()) {
                        showUpdateDialog(activity, lVersionName, lChangelog, lApkUrl)
                    } else if (!silent) {
                        Toast.makeText(activity, "You have the latest version", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // In silent mode, every failure is dropped without any message.
                if (!silent) {
                    activity.runOnUiThread(MainActivityTask(activity, e, 13))
                }
            }
        }.start()
    }

    @JvmStatic
    fun showCheckFailed(activity: Activity, e: Exception) {
        Toast.makeText(activity, "Check failed: " + safeMsg(e), Toast.LENGTH_LONG).show()
    }

    private fun showUpdateDialog(activity: Activity, versionName: String, changelog: String, apkUrl: String) {
        AlertDialog.Builder(activity)
            .setTitle("New update: " + versionName)
            .setMessage(if (changelog.isBlank()) "A new version is available. Update now?" else changelog)
            .setNegativeButton("Later", null)
            .setPositiveButton("Update now") { _: android.content.DialogInterface, _: Int ->
                downloadAndInstall(activity, apkUrl)
            }
            .show()
    }

    /**
     * The default file name is used for self-updates, and openOrInstall passes its own name and
     * title. Each download overwrites any file of the same name in that folder.
     */
    private fun downloadAndInstall(activity: Activity, apkUrl: String, fileName: String = "eden-update.apk", title: String = "Downloading...") {
        val progress = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage("Please wait")
            .setCancelable(false)
            .create()
        // The dialog cannot be dismissed by the user, so it stays up until code dismisses it.
        progress.show()

        Thread(ActionRunnable(apkUrl, activity, fileName, progress)).start()
    }

    @JvmStatic
    fun runDownload(apkUrl: String, activity: Activity, fileName: String, progress: AlertDialog) {
            // The network and file I/O here block, so this must run off the main thread. Results
            // are posted back through runOnUiThread.
            try {
                val url = URL(apkUrl)
                var conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 20000
                conn.readTimeout = 60000
                // HttpURLConnection does not follow redirects that switch between http and https,
                // which is why the manual loop below exists.
                conn.instanceFollowRedirects = true
                conn.connect()

                // Follow up to 5 redirects by hand (e.g. across protocols)
                var redirects = 0
                // The loop stops after 5 hops or when a response has no Location header.
                while (conn.responseCode in 300..399 && redirects < 5) {
                    val loc = conn.getHeaderField("Location") ?: break
                    conn.disconnect()
                    val newUrl = URL(URL(conn.url, loc).toString())
                    conn = newUrl.openConnection() as HttpURLConnection
                    // Each new connection needs its timeouts set again.
                    conn.connectTimeout = 20000
                    conn.readTimeout = 60000
                    conn.connect()
                    redirects++
                }

                // This is an app-specific external directory, so writing to it requires no storage
                // permission.
                val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
                conn.inputStream.use { input -> file.outputStream().use { output -> input.copyTo(output) } }
                conn.disconnect()

                activity.runOnUiThread(UiTask(progress, activity, file, 8))
            } catch (e: Exception) {
                activity.runOnUiThread(UiTask(progress, activity, e, 9))
            }
    }

    @JvmStatic
    fun onDownloadComplete(progress: AlertDialog, activity: Activity, file: File) {
        progress.dismiss()
        installApk(activity, file)
    }

    @JvmStatic
    fun onDownloadFailed(progress: AlertDialog, activity: Activity, e: Exception) {
        progress.dismiss()
        Toast.makeText(activity, "Download failed: " + safeMsg(e), Toast.LENGTH_LONG).show()
    }

    @Suppress("DEPRECATION")
    private fun installApk(activity: Activity, file: File) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // From API 26, the user must allow this app to install packages. Without that
                // permission, the code opens the settings screen and returns, leaving the
                // downloaded file in place but not installed.
                if (!activity.packageManager.canRequestPackageInstalls()) {
                    Toast.makeText(activity, "Allow installing from unknown sources", Toast.LENGTH_LONG).show()
                    activity.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName)))
                    return
                }
            }
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the external files directory.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, "Install failed: " + safeMsg(e), Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun openOrInstall(activity: Activity, apkUrl: String, pkg: String, name: String) {
        // A blank pkg skips the launch lookup and goes straight to the download.
        if (!pkg.isBlank()) {
            // The TV launcher intent is tried first, then the regular launcher intent.
            var intent = activity.packageManager.getLeanbackLaunchIntentForPackage(pkg)
            if (intent == null) intent = activity.packageManager.getLaunchIntentForPackage(pkg)
            if (intent != null) {
                activity.startActivity(intent)
                return
            }
        }
        // Every character that is not an ASCII letter or digit is removed. For example, "My App
        // 2!" gives "app-MyApp2.apk", and a name made only of symbols gives "app-app.apk".
        val p = Pattern.compile("[^A-Za-z0-9]")
        var safe = p.matcher(name).replaceAll("")
        if (safe.isBlank()) safe = "app"
        downloadAndInstall(activity, apkUrl, "app-$safe.apk", "Downloading $name...")
    }
}
