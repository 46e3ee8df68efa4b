/*
 * Runs the screen shown while an export is in progress: a subclass connects the real export
 * through bindCallbacks, and this base class turns its progress, error and finish events into UI
 * updates, error publishing and the exportFinish callback. When the view is created it records the
 * start time, sets up the back button and VIP badge, loads the preview, and only then binds the
 * callbacks. A preview with several paths shows a looping pager plus seek bar, while a single path
 * is drawn into the cover image through a ProgressDrawable that updateProgress advances. Both
 * system back and view teardown call dismissExport.
 */
package com.braletor.vakie.expdisplay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.export.ExportInfo
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.dp2pixel
import com.braletor.vakie.utils.bg2MaskCircleRipple
import com.braletor.vakie.utils.widget.LoopViewPager2

abstract class ExportFragment3<T> : Fragment(), ExportHost {
    /**
     * Invoked with the subclass's result when the export finishes; if it is still null at that
     * moment, the result is dropped.
     */
    internal var exportFinish: ((T) -> Unit)? = null
    private var startTime = 0L
    /**
     * Parsed lazily from the fragment arguments, so it must not be read before arguments are set,
     * or the !! throws.
     */
    val parameters: PreviewParameters by lazy {
        PreviewParameters(arguments!!) {}
    }
    /**
     * Each getter searches the view tree on every access; the requireView ones throw when no view
     * exists, while ivCover and tvProgress return null instead, so progress updates arriving after
     * the view is gone change nothing.
     */
    private val lvpPager get() = requireView().findViewById<LoopViewPager2>(R.id.lvpPager)
    private val ivCover get() = view?.findViewById<ImageView>(R.id.ivCover)
    private val sbProgress get() = requireView().findViewById<SeekBar>(R.id.sbProgress)
    private val ivBack get() = requireView().findViewById<ImageView>(R.id.ivBack)
    private val tvProgress get() = view?.findViewById<TextView>(R.id.tvProgress)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to this fragment's lifecycle, so the handler is dropped when the fragment is
        // destroyed. It starts enabled, so back always goes through dismissExport.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exporting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTime = System.currentTimeMillis()
        viewInit()
        loadPreview()
        // Bound after loadPreview so progress finds the cover drawable and seek bar already
        // prepared; the status passed with progress is ignored.
        bindCallbacks(
            { _, progress -> updateProgress(progress) },
            { error -> messageError(error) },
            { result -> exportFinish?.invoke(result) }
        )
    }

    /**
     * Subclasses start or attach to the export here and report through the three callbacks;
     * progress is shown as progress.toInt() followed by %, so values are expected in 0..100, e.g.
     * 42.7 shows "42%".
     */
    abstract fun bindCallbacks(
        onProgress: (ExportInfo.Status, Float) -> Unit,
        onError: (Throwable) -> Unit,
        onFinish: (T) -> Unit
    )

    private fun loadPreview() {
        // Null paths leave both preview views untouched; two or more paths use the pager and hide
        // the cover, otherwise the first path goes into the cover.
        parameters.paths?.let {
            if (it.size > 1) {
                loadLoop(it)
                ivCover?.visibility = View.GONE
            } else {
                Glide.with(this).load(it.first()).apply(RequestOptions.centerCropTransform()).into(
                    PreviewTarget(ivCover)
                )
            }
        }
    }

    private fun loadLoop(path: ArrayList<String>) {
        lvpPager.visibility = View.VISIBLE
        sbProgress.visibility = View.VISIBLE
        lvpPager
            .setContentPadding(
                left = lvpPager.context.dp2pixel(80),
                right = lvpPager.context.dp2pixel(80)
            )
        // Dims every page except the selected one, matching the 0.5 alpha each page is created
        // with.
        lvpPager
            .registerOnPageChangeCallback(PageChangeListener())
        lvpPager.setAdapter(
            PreviewAdapter(path))
    }

    /**
     * Enabled from construction; after dismissing the export and finishing the activity it records
     * the return event with the template's title and id, either of which may be null.
     */
    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismissExport()
            activity?.finish()
            EventRecorder.reportVideoMakingReturn(
                parameters.template?.title,
                parameters.template?.templateId
            )
        }
    }

    inner class PreviewTarget(view: ImageView?) : DrawableImageViewTarget(view) {
        override fun setResource(drawable: Drawable?) {
            // Wraps the loaded image in a ProgressDrawable with a white colour so updateProgress
            // can drive it; it draws into ivCover looked up again, so nothing is drawn once the
            // fragment's view is gone.
            ivCover?.apply {
                val target = if (drawable != null) {
                    ProgressDrawable(
                        drawable, ContextCompat.getColor(context!!, R.color.color_ffffff)
                    )
                } else {
                    drawable as ProgressDrawable?
                }
                setImageDrawable(target)
            }

        }
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            adjustAlpha(position)
        }
    }

    /**
     * Only the currently attached children are visited: the one whose adapter position equals
     * position gets full opacity, the rest 0.5, e.g. children at positions 2, 3, 4 with position 3
     * become 0.5, 1, 0.5.
     */
    private fun adjustAlpha(position: Int) {
        val rv = lvpPager.recyclerView
        val cc = rv.childCount
        for (i in 0 until cc) {
            rv.getChildAt(i)?.apply {
                alpha = if ((layoutParams as RecyclerView.LayoutParams).viewAdapterPosition == position)
                    1.0f else 0.5f
            }
        }
    }

    inner class PreviewAdapter(private val list: java.util.ArrayList<String>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ImageView
            // Recomputes the alpha of all attached pages against the pager's current item whenever
            // any page is bound.
            adjustAlpha(
                lvpPager.viewPager2.currentItem
            )
            Glide.with(this@ExportFragment3).load(list[position]).into(view)
        }

        inner class PreviewViewHolder(private val view: CropRadiusImageView) :
            RecyclerView.ViewHolder(view)

        /**
         * Pages are built in code as full-size CropRadiusImageViews with 10dp side padding,
         * starting at half opacity until adjustAlpha picks the current one.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = CropRadiusImageView(parent.context)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            view.setPadding(
                lvpPager.context.dp2pixel(10),
                0,
                lvpPager.context.dp2pixel(10),
                0
            )
            view.alpha = 0.5f
            view.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return PreviewViewHolder(view)
        }
    }

    private fun viewInit() {
        ivBack.bg2MaskCircleRipple(ApplicationHolder.getApplication())
        ivBack
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.finish()
                }
            })
        // VIP users get a badge drawable at the start of the progress text; tvProgress!! assumes
        // the layout contains that view.
        if (IapLauncher.isVip()) {
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_vip_save)
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvProgress!!, drawable, null, null, null)
        }
    }

    /**
     * Logs the error with the current thread, publishes it and a finish signal through the shared
     * subjects, skipping any subject that is null, then closes the activity.
     */
    private fun messageError(e: Throwable) {
        Log.e("messageError", "messageError  ${e}  " + "${Thread.currentThread()}")
        ErrorPublisher.getErrorSubject()?.onNext(e)
        FinishPublisher.getFinishSubject()?.onNext(true)
        activity?.finish()
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(progress: Float) {
        (ivCover?.drawable as? ProgressDrawable)?.setProgress(
            progress
        )
        // For VIP users the text reads the acceleration label, a space and the percentage;
        // progress 37.9 becomes "37%" because toInt truncates.
        val prefix = if (IapLauncher.isVip()) {
            "${ApplicationHolder.getApplication().getString(R.string.vip_acceleration)} "
        } else {
            ""
        }
        tvProgress?.text =
            "$prefix${progress.toInt()}%"
        // Only updated while visible, which loadLoop sets for multi-path previews; looked up
        // through view? so calls after teardown are ignored.
        val seekBar = view?.findViewById<SeekBar>(R.id.sbProgress)
        if (seekBar != null && seekBar.visibility == View.VISIBLE) {
            seekBar.progress =
                progress.toInt()
        }
    }

    /**
     * Also runs when the view is torn down without the back button, so the export is dismissed on
     * every exit path.
     */
    override fun onDestroyView() {
        dismissExport()
        super.onDestroyView()
    }
}
