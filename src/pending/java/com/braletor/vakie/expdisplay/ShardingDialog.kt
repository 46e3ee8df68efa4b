/*
 * Shows a full-screen dialog that downloads a video for sharing and reports its progress, then
 * runs a callback when the download is done. showDownload shows the dialog first, so onCreate has
 * set the layout before whenDisplay fills in the close button, the tip text and the target app
 * icon. whenDisplay then posts the download start onto the percent label. tryDownload subscribes
 * to VideoDownloader's task updates and mirrors each percent into the progress bar and label. When
 * the status reaches DOWNLOADED or COMPLETE, it runs onDownloaded and dismisses the dialog.
 */
package com.braletor.vakie.expdisplay

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.plugin.retrofit.download.DownloadTask
import com.braletor.vakie.sns.ShareDisplayItem
import com.braletor.vakie.utils.bg2MaskCircleRipple
import com.braletor.vakie.utils.untilDetach
import io.reactivex.functions.Consumer

class ShardingDialog(private val activity: Activity) : Dialog(activity, R.style.ActionSheetDialogStyle) {

    fun showDownload(url: String, displayItem: ShareDisplayItem, onDownloaded: () -> Unit) {
        // show has to come before whenDisplay, because show creates the dialog and onCreate sets
        // the content view; before that, findViewById has no views to return.
        super.show()
        whenDisplay(url, displayItem, onDownloaded)
    }

    private fun whenDisplay(url: String, displayItem: ShareDisplayItem, onDownloaded: () -> Unit) {
        findViewById<ImageView>(R.id.ivClose).bg2MaskCircleRipple(context)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvDownloadedTip).text = context.getString(R.string.str_vakie_download_than_open, displayItem.title)
        // The icon is picked by comparing the title with localized app names, so a title that
        // matches none of the four leaves the image the layout already has.
        when (displayItem.title) {
            context.getString(R.string.str_vakie_facebook) -> findViewById<ImageView>(R.id.ivAppRoundTo).setImageResource(R.drawable.icon_facebook_round)
            context.getString(R.string.str_vakie_whatsapp) -> findViewById<ImageView>(R.id.ivAppRoundTo).setImageResource(R.drawable.icon_whatsapp_round)
            context.getString(R.string.str_vakie_instagram) -> findViewById<ImageView>(R.id.ivAppRoundTo).setImageResource(R.drawable.icon_instagram_round)
            context.getString(R.string.str_vakie_tiktok) -> findViewById<ImageView>(R.id.ivAppRoundTo).setImageResource(R.drawable.icon_tiktok_round)
        }
        // Posting to the label's queue runs the download start in a later message on the main
        // thread, not inside the current show call.
        findViewById<TextView>(R.id.tvDownloadPercent).post {
            tryDownload(url, onDownloaded)
        }
    }

    private fun tryDownload(url: String, onDownloaded: () -> Unit) {
        VideoDownloader.download(url)
            .untilDetach(findViewById<TextView>(R.id.tvDownloadPercent))
            .d(Consumer<DownloadTask> { d ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<ProgressBar>(R.id.sbProgress).setProgress(d.percent, true)
                } else {
                    findViewById<ProgressBar>(R.id.sbProgress).progress = d.percent
                }
                findViewById<TextView>(R.id.tvDownloadPercent).text = "${d.percent}%"
                // Either DOWNLOADED or COMPLETE counts as finished, and the callback runs before
                // dismiss, so it executes while the dialog is still showing.
                if (d.status == DownloadState.DOWNLOADED || d.status == DownloadState.COMPLETE) {
                    onDownloaded()
                    dismiss()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mc_dialog_sharding)
        // The safe calls skip the MATCH_PARENT sizing when the dialog has no window.
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
