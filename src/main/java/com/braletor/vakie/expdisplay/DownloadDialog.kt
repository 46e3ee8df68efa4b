/*
 * Shows a full-screen sheet that tracks a download and reports when it finishes. showDownload must
 * run first: it shows the dialog, which inflates the layout in onCreate, and only then binds
 * views. bindViews fills the tip text and app icon from the share item, then posts pollDownload.
 * pollDownload subscribes to RemoteFetcher, mirrors each emission into the progress bar and
 * percent label, and on a finished state calls the callback and closes itself.
 */
package com.braletor.vakie.expdisplay

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.vakie.sns.ShareDisplayItem
import com.braletor.vakie.utils.bg2MaskCircleRipple
import com.braletor.vakie.utils.untilDetach

class DownloadDialog(private val activity: Activity) :
    Dialog(activity, R.style.ActionSheetDialogStyle) {

    /**
     * super.show() comes before binding because onCreate, which sets the content view, runs on
     * first show; findViewById would return null before that.
     */
    fun showDownload(url: String, displayItem: ShareDisplayItem, onDownloaded: () -> Unit) {
        super.show()
        bindViews(url, displayItem, onDownloaded)
    }

    private fun bindViews(url: String, item: ShareDisplayItem, downloaded: () -> Unit) {
        findViewById<ImageView>(R.id.ivClose).bg2MaskCircleRipple(context)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        val title = item.title
        findViewById<TextView>(R.id.tvDownloadedTip).text = context.getString(
            R.string.str_vakie_download_than_open,
            title
        )
        // The title is compared with localized strings; a title matching none of the four leaves
        // the icon view as the layout defines it.
        when {
            title == context.getString(R.string.str_vakie_facebook) -> {
                findViewById<ImageView>(R.id.ivAppRoundTo)
                    .setImageResource(R.drawable.icon_facebook_round)
            }
            title == context.getString(R.string.str_vakie_whatsapp) -> {
                findViewById<ImageView>(R.id.ivAppRoundTo)
                    .setImageResource(R.drawable.icon_whatsapp_round)
            }
            title == context.getString(R.string.str_vakie_instagram) -> {
                findViewById<ImageView>(R.id.ivAppRoundTo)
                    .setImageResource(R.drawable.icon_instagram_round)
            }
            title == context.getString(R.string.str_vakie_tiktok) -> {
                findViewById<ImageView>(R.id.ivAppRoundTo)
                    .setImageResource(R.drawable.icon_tiktok_round)

            }
        }

        val rxUntilThis = findViewById<TextView>(R.id.tvDownloadPercent)

        // Posting to the percent view defers polling until that view is attached, so the
        // subscription below can be tied to it.
        rxUntilThis.post { pollDownload(url, downloaded) }

    }

    /**
     * Each emission's size is used directly as a percentage from 0 to 100.
     */
    private fun pollDownload(testUrl: String, downloaded: () -> Unit) {
        RemoteFetcher.fetch(testUrl)
            .untilDetach(findViewById(R.id.tvDownloadPercent))
            .subscribe {
                // The animated setProgress overload exists only from API 24, so older devices set
                // the value without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<ProgressBar>(R.id.sbProgress)
                        .setProgress(it.size, true)
                } else {
                    findViewById<ProgressBar>(R.id.sbProgress).progress = it.size
                }
                // For example, a size of 42 shows as "42%".
                findViewById<TextView>(R.id.tvDownloadPercent).text = "${it.size}%"

                // Either finished state ends the download: the callback runs first, then the
                // dialog closes.
                if (it.state == DownloadState.DOWNLOADED || it.state == DownloadState.COMPLETE) {
                    downloaded.invoke()
                    dismiss()
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mc_dialog_sharding)

        // Both dimensions are stretched so the dialog fills the screen.
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
    }
}
