/*
 * Base screen that runs an export and shows its progress; subclasses supply the export itself and
 * the cover image URL. Once the view exists, it loads the cover wrapped in a ProgressDrawable and
 * starts the export. Progress goes to the ring and the percent label, errors go to the shared
 * ErrorPublisher and FinishPublisher subjects, and the result goes to resultCallback. Back press
 * and view teardown both call dismissExport from ExportHost, so it can be called more than once.
 */
package com.braletor.vakie.expdisplay

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.export.ExportInfo
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.bg2MaskCircleRipple

abstract class ExportFragment<T> : Fragment(), ExportHost {

    /**
     * Built on first use from the fragment arguments, which must be set; a missing Bundle throws
     * here.
     */
    val parameters: ExportFragmentParameters by lazy { ExportFragmentParameters(arguments!!) }
    private var startTime: Long = 0

    /**
     * Subclasses run the export and report through the three callbacks; onViewCreated calls this
     * once, after the cover request is issued.
     */
    abstract fun startExport(
        onProgress: (ExportInfo.Status, Float) -> Unit,
        onError: (Throwable) -> Unit,
        onResult: (T) -> Unit,
    )

    abstract fun getCoverUrl(): String

    /**
     * Read at the moment a result arrives, so a callback assigned after the result has arrived
     * misses it.
     */
    var resultCallback: ((T) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner. The callback ends the export, closes
        // the activity and reports the return with the template's title and id.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismissExport()
                activity?.finish()
                EventReporter.instance
                    .reportVideoMakingReturn(parameters.template?.title, parameters.template?.templateId)
            }
        }

        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, backCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_exporting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startTime = System.currentTimeMillis()

        setupBackButton()

        loadCover()

        // The status argument of a progress report is ignored; only the numeric value drives the
        // UI.
        startExport({ _, progress -> updateProgress(progress) }, ::handleError) { resultCallback?.invoke(it) }
    }

    private fun loadCover() {
        Glide.with(this)
            .load(getCoverUrl())
            .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
            .into(object : com.bumptech.glide.request.target.ImageViewTarget<Drawable>(
                requireView().findViewById<ImageView>(R.id.ivCover)
            ) {
                // Every loaded cover is wrapped so that the white progress ring is drawn over it;
                // a null resource is passed through unchanged.
                override fun setResource(resource: Drawable?) {
                    this@ExportFragment.view?.findViewById<ImageView>(R.id.ivCover)
                        ?.setImageDrawable(
                            resource?.let {
                                ProgressDrawable(
                                    it,
                                    ContextCompat.getColor(context!!, R.color.color_ffffff)
                                )
                            } ?: resource
                        )
                }
            })
    }

    private fun setupBackButton() {
        requireView().findViewById<ImageView>(R.id.ivBack).bg2MaskCircleRipple(
            ApplicationHolder.getApplication()
        )

        requireView().findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activity?.finish()
                }

            })

        // VIP users get an extra icon beside the progress text.
        val isVipVideo = IapLauncher.instance.isVip()
        if (isVipVideo) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                requireView().findViewById<TextView>(R.id.tvProgress),
                ContextCompat.getDrawable(context!!, R.drawable.ic_vip_save), null,
                null, null
            )
        }
    }

    private fun handleError(throwable: Throwable) {
        Log.e("messageError", "messageError  " + throwable + "  " + Thread.currentThread())
        // The error goes out first, then a finish event, and then the activity closes; a null
        // subject skips its emission.
        ErrorPublisher.getErrorSubject()?.onNext(throwable)
        FinishPublisher.getFinishSubject()?.onNext(true)

        activity?.finish()
    }

    /**
     * The ring moves only once the cover has loaded, because before that the ImageView holds no
     * ProgressDrawable; the label still updates. Example: progress 42.7 shows as 42%, or for VIP
     * users the acceleration string, a space, then 42%.
     */
    private fun updateProgress(progress: Float) {
        (view?.findViewById<ImageView>(R.id.ivCover)?.drawable as? ProgressDrawable)?.setProgress(
            progress
        )

        var text = ""
        val isVipVideo = IapLauncher.instance.isVip()
        if (isVipVideo) {
            text =
                ApplicationHolder.getApplication().getString(R.string.vip_acceleration) + " "
        }
        view?.findViewById<TextView>(R.id.tvProgress)?.text = text + "${progress.toInt()}%"
    }

    override fun onDestroyView() {
        // Ends the export through ExportHost as the view is torn down.
        dismissExport()
        super.onDestroyView()
    }

}
