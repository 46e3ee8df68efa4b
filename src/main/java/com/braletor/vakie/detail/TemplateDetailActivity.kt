/*
 * Shows a horizontal carousel of templates and lets the user continue from the selected one into
 * the gallery. The caller passes the template list through a static field in the companion, not
 * through the intent. `dataProvider` copies that list when the page is created, and `finish`
 * clears it once the count of open pages reaches zero. Selecting a page does three things: it
 * fills the header texts, starts loading that template, and points the continue button at it. The
 * adapter loads previews and pages in more items, and export errors reported for the continue
 * button are turned into dialogs.
 */
package com.braletor.vakie.detail

import android.accounts.NetworkErrorException
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.functions.Consumer
import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.export.ApiException
import com.braletor.vakie.export.ExportObservable2
import com.braletor.vakie.export.PlainException
import com.braletor.vakie.oss.UploadException
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.ActionSheetDialog
import com.braletor.vakie.utils.OnResumeRunner
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.itemPadding
import com.braletor.vakie.utils.bg2MaskCircleRipple
import com.braletor.vakie.utils.bg2Ripple
import com.braletor.vakie.utils.dp2pixel
import com.braletor.vakie.utils.observer.DefaultObserver
import com.velnonex.rxlifehelper.launchWithLifecycle
import android.widget.ImageView
import android.widget.TextView

open class TemplateDetailActivity : FragmentActivity() {

    companion object {
        // Shared with the open detail pages; cleared when the last one finishes.
        @JvmStatic protected var templates: List<TemplateInfo>? = null
        /**
         * Counts open pages. `onCreate` raises it only after the page is laid out, and `finish`
         * lowers it.
         */
        private var activeCount = 0

        /**
         * The intent always names this class. Only the index, group id and avatar flag travel as
         * extras, while the list goes through the static field.
         */
        fun start(act: FragmentActivity, templates: List<TemplateInfo>, groupId: String?, index: Int, withAvatar: Boolean = true) {
            // Replaces any list held for pages already open. Those pages keep the `ArrayList` copy
            // their `dataProvider` made during `onCreate`.
            TemplateDetailActivity.templates = templates
            act.startActivity(
                    Intent(act, TemplateDetailActivity::class.java)
                            .putExtra("index", index)
                            .putExtra("templateGroupId", groupId)
                            .putExtra("withAvatar", withAvatar)
            )
        }
    }

    /**
     * These lookups are lazy, so they resolve only after `setContentView` has run.
     */
    protected val vpPager by lazy { findViewById<ViewPager2>(R.id.vpPager) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val tvDes by lazy { findViewById<TextView>(R.id.tvDes) }
    protected val ivBack by lazy { findViewById<ImageView>(R.id.ivBack) }
    private val tvContinue by lazy { findViewById<TextView>(R.id.tvContinue) }
    private val pflLayout by lazy { findViewById<ProgressFrameLayout>(R.id.pflLayout) }

    /**
     * The group id becomes the loader's keyword, which later decides whether the no-more toast
     * appears. When `templates` is null, the loader is not seeded and `onCreate` closes the page.
     */
    private val dataProvider: PagedItemLoader by lazy {
        PagedItemLoader().also { it.keyword = intent.getStringExtra("templateGroupId") }
                .also { provider -> templates?.let { provider.setItems(ArrayList(it)) } }
    }

    private val downloadAttachMgr: TemplateDetailLoader by lazy { TemplateDetailLoader() }
    /**
     * Assigned in `onCreate` before `setupViews` attaches the adapter, because `onBindViewHolder`
     * reads it.
     */
    private lateinit var playerManager: PreviewPagerController
    private val withAvatar: Boolean by lazy { intent.getBooleanExtra("withAvatar", true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With nothing to show, the page closes before any layout or player is set up.
        if (dataProvider.getItems().isNullOrEmpty()) {
            finish()
            return
        }

        setContentView(contentViewId())
        // Must precede `setupViews`, since binding the first pages calls
        // `playerManager.loadPreview`.
        playerManager = PreviewPagerController(this, vpPager, dataProvider)
        setupViews()
        ++activeCount
    }

    /**
     * Called on every page selection. `loadTemplate` runs here without an observer, so no progress
     * is shown until the continue button is pressed.
     */
    private fun bindTemplate(template: TemplateInfo) {
        tvTitle.text = template.title
        tvDes.text = template.imageSelectTip

        downloadAttachMgr.loadTemplate(this, template)
    }

    private fun setupViews() {
        ivBack.bg2MaskCircleRipple(this)
        tvContinue.bg2Ripple(this)
        ivBack.setOnClickListener { finish() }

        // attach viewpager
        val startIndex = intent.getIntExtra("index", 0)
        // The adapter and the page callback are both in place before `setCurrentItem`, so the jump
        // to `startIndex` can reach `onPageSelected`.
        vpPager.adapter = createAdapter()
        registerPageListener()
        vpPager.setCurrentItem(startIndex, false)

        vpPager.itemPadding(dp2pixel(12), 0, dp2pixel(12), 0)
        vpPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        vpPager.setPageTransformer(CarouselPageTransformer())
        vpPager.offscreenPageLimit = 1

        (vpPager.getChildAt(0) as RecyclerView).apply {
            // ViewPager2 hosts a RecyclerView as its first child. Side padding with clipToPadding
            // off leaves getPaddingContainer() dp of the neighbouring pages visible.
            setPadding(this@TemplateDetailActivity.dp2pixel(getPaddingContainer()), 0, this@TemplateDetailActivity.dp2pixel(getPaddingContainer()), 0)
            clipToPadding = false
        }
    }

    private fun registerPageListener() {
        vpPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Header binding runs in a lifecycle-scoped launch. If `getItem` returns null, the
            // previous title and click target stay as they were.
            override fun onPageSelected(position: Int) {
                this@TemplateDetailActivity.launchWithLifecycle {
                    dataProvider.getItem(position)?.let { template ->
                        bindTemplate(template)
                        // Replaced on each selection so the continue button always acts on the
                        // page now shown.
                        tvContinue.setOnClickListener { onTemplateClick(template) }

                        EventReporter.reportEditPvUv(template.title, template.templateId, template.type, null, template.payType)
                    }
                }

                highlightItem(position)

                // 模板组筛选，最后一项之后提示
                val needShowNoMore = dataProvider.keyword.isNullOrBlank().not() && (position >= createAdapter().itemCount - 1)
                if (needShowNoMore) {
                    ToastUtils.showResource(this@TemplateDetailActivity, R.string.txt_no_more_template)
                }
            }
        })
    }

    /**
     * Follows one of three paths. VIP-only templates for non-VIP users open the purchase page.
     * Local templates go to the gallery if their id is valid, or download first if not. Every
     * other template goes straight to the gallery.
     */
    protected open fun onTemplateClick(template: TemplateInfo) {
        // The prenote is shown first, and only its callback sets the event source and opens the
        // gallery.
        val goGallery = {
            TemplatePrenoteHelper.showPrenote(this@TemplateDetailActivity, template) {
                EventReporter.setSource("模板页制作")
                AppServiceHelper.goGallery(this, template)
            }
        }

        if (template.needVipMake() && !IapLauncher.isVip()) {
            IapLauncher.openIapPage(this)

            // Resets the shared pay-round arguments, so only this template's title and id go with
            // the purchase report.
            EventReporter.argsPayRound.apply {
                clear()
                put("buy_from", "制作弹窗")
                put("tt_title", template.title)
                put("tt_id", template.templateId)
            }
            // Runs once on the next resume, after the purchase page closes. A restore that reports
            // done shows the VIP benefits and then continues to the gallery.
            OnResumeRunner.runOnceOnResume(this) {
                IapLauncher.restore(this) { done ->
                    if (done) {
                        IapLauncher.showVipBenefits(this) {
                            goGallery()
                        }
                    }
                    true
                }
            }
        } else if (template.isLocal) {
            if (ExportObservable2.isTemplateIdValid(template.templateId)) {
                goGallery()
            } else {
                downloadAttachMgr.loadTemplate(this, template, object : DefaultObserver<DownloadInfo>() {
                    override fun onNext(t: DownloadInfo) {
                        // The download size is divided by 100 for the progress value, so a size of
                        // 75 gives 0.75.
                        pflLayout.progress = t.size / 100f
                        // Either a finished download or one already on disk leads on to the
                        // gallery.
                        if (t.state == DownloadState.COMPLETE || t.state == DownloadState.DOWNLOADED) {
                            goGallery()
                        }
                    }
                })
            }
        } else {
            goGallery()
        }

        // Runs after every path, registering for export errors tied to the continue button.
        observeErrors()
    }

    /** The page's layout; a subclass may bring its own with the same views. */
    protected open fun contentViewId(): Int = R.layout.td_activity_template_detail

    /** Side padding of the pager in dp: the width of the neighbouring pages that peek in. */
    protected open fun getPaddingContainer(): Int = 36

    /**
     * Only children the `RecyclerView` currently holds are visited. The selected page is set fully
     * opaque and the others to half opacity.
     */
    private fun highlightItem(position: Int) {
        val recyclerView = vpPager.getChildAt(0) as RecyclerView
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val pos = recyclerView.getChildAdapterPosition(child)
            if (pos == position) {
                child.alpha = 1f
            } else {
                child.alpha = .5f
            }
        }
    }

    private fun observeErrors() {
        // Each emitted `Throwable` is passed to `handleError`. The subscription supplies no error
        // callback.
        TemplateExportMgr.router.registerErrorObservable(tvContinue)
                .doOnNext(Consumer<Throwable> { handleError(it) })
                .subscribe()
    }

    /**
     * Each call returns a new adapter object. Its count always reads the loader's current list
     * size.
     */
    private fun createAdapter(): RecyclerView.Adapter<TemplateDetailViewHolder> {
        return object : RecyclerView.Adapter<TemplateDetailViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateDetailViewHolder {
                return TemplateDetailViewHolder(this@TemplateDetailActivity, parent)
            }

            override fun getItemCount(): Int {
                return dataProvider.getItems()?.size ?: 0
            }

            override fun onBindViewHolder(holder: TemplateDetailViewHolder, position: Int) {
                // Sets the starting opacity the same way `highlightItem` does, so recycled views
                // don't keep a stale alpha.
                holder.itemView.alpha = if (vpPager.currentItem == position) 1f else .5f

                this@TemplateDetailActivity.launchWithLifecycle {
                    playerManager.loadPreview(holder, position, withAvatar)

                    // load the next page once the last item is bound
                    if (position >= itemCount - 1 && dataProvider.loadMore()) {
                        vpPager.adapter?.notifyItemRangeInserted(position + 1, 10)
                    }
                }
            }
        }
    }

    /**
     * Maps the exception type to a report label and a dialog. Timeout, upload and unknown errors
     * offer a retry button. Server and network errors show a centered warning without one. Only
     * the timeout case also reports the popup.
     */
    private fun handleError(e: Throwable?) {
        if (e is PlainException) {
            val errorReason = getString(R.string.str_vakie_generate_timeout)
            EventReporter.reportProduceSkip("TimeOut", errorReason)
            val subTitle = getString(R.string.str_vakie_choice_image_again)
            showErrorDialog(this, errorReason, subTitle)

            EventReporter.reportTimeoutPopup()
        } else if (e is ApiException) {
            val errorReason = e.errorReason
            EventReporter.reportProduceSkip(e.errorType?.toString(), errorReason)

            val dialog = ActionSheetDialog.Builder()
                    .apply {
                        message = errorReason
                        gravity = Gravity.CENTER
                    }
                    .create(this, ActionSheetDialog.IconStyle.Warn)
            dialog.show()
        } else if (e is UploadException) {
            val errorReason = getString(R.string.str_vakie_upload_failed)
            EventReporter.reportProduceSkip("Upload Fail", errorReason)
            val subTitle = getString(R.string.str_vakie_make_video_again)
            showErrorDialog(this, errorReason, subTitle)
        } else if (e is NetworkErrorException) {
            val errorReason = getString(R.string.str_vakie_net_error_and_check)
            EventReporter.reportProduceSkip("NetworkError", errorReason)

            val dialog = ActionSheetDialog.Builder()
                    .apply {
                        message = errorReason
                        gravity = Gravity.CENTER
                    }
                    .create(this, ActionSheetDialog.IconStyle.Warn)
            dialog.show()
        } else {
            val title = getString(R.string.str_vakie_video_made_error_title)
            val message = getString(R.string.str_vakie_video_made_error_message)
            val errorReason = "$title\n$message"
            EventReporter.reportProduceSkip("Unknown", errorReason)
            val subTitle = getString(R.string.str_vakie_choice_image_again)
            showErrorDialog(this, errorReason, subTitle)
        }
    }

    private fun showErrorDialog(context: FragmentActivity, content: String, subTitle: String) {
        ActionSheetDialog.Builder()
                .apply {
                    message = content
                    gravity = Gravity.START
                    positiveText = subTitle
                    // Retrying replays the continue button's current click, which runs
                    // `onTemplateClick` again for the template on screen.
                    positiveListener = { tvContinue.callOnClick() }
                }
                .create(context, ActionSheetDialog.IconStyle.Warn)
                .show()
    }

    override fun finish() {
        super.finish()
        // Clears the shared list when the last counted page finishes, so the next `start` begins
        // from its own list.
        if (--activeCount <= 0) {
            TemplateDetailActivity.templates = null
        }
    }
}
