/*
 * Shows a list of image paths, each in its own zoomable frame, stacked inside a container whose
 * aspect ratio comes from the template's crop ratio. A horizontal thumbnail strip chooses which
 * frame is in front, and tapping the thumbnail that is already selected opens a picker to replace
 * that image. When the make button is tapped, each frame is rendered to a bitmap scaled to 720
 * pixels wide and saved as a JPEG. Each saved path overwrites its entry in imgList, and the list
 * is then handed to TemplateExportMgr. flList and imgList are indexed in parallel, and
 * setupImageViews must run before setupUi because the adapter and the export both read flList.
 */
package com.braletor.vakie.crop

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Single
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.utils.TimeUtils
import com.braletor.vakie.utils.DimensionUtils
import com.braletor.vakie.utils.StatusBarUtils
import com.braletor.vakie.utils.itemPadding
import com.braletor.vakie.utils.bg2MaskCircleRipple
import com.braletor.vakie.utils.clipRadius
import com.braletor.vakie.utils.dp2pixel
import com.braletor.vakie.utils.cache.CacheManager
import com.braletor.vakie.widget.ImageEngineProvider
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Random

class ImageEditActivity : AppCompatActivity() {
    private val tag = "ImageEditActivity"
    /**
     * Read once from the "paths" extra and then changed in place by pickReplacement and
     * cacheViewBitmap, so later reads see replaced or exported paths rather than the ones passed
     * in.
     */
    private val imgList by lazy {
        intent.getStringArrayListExtra("paths")
    }
    private val template by lazy {
        intent.getSerializableExtra("template") as TemplateInfo
    }
    private val title by lazy {
        intent.getStringExtra("title")
    }
    /**
     * Set on the first touch of any zoom frame and reported as one of two strings when exporting.
     */
    private var zoomTouched = false

    /**
     * Position of the highlighted thumbnail, whose frame is in front; it starts at 0 to match the
     * frame that setupImageViews shows first.
     */
    private var selectedIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_edit)
        StatusBarUtils.setStatusBarColor(this, 0xff000000.toInt())
        setupImageViews()
        setupUi()
        EventReporter.instance.reportEditPicturePvuv()
    }

    /**
     * Builds one frame per path up front, loading each one invisibly. Frame 0 is then shown again
     * with visible true. Because each showImage schedules a delayed setupZoomView, that last call
     * for frame 0 runs after the others and leaves it visible and on top.
     */
    private fun ImageEditActivity.setupImageViews() {
        if (intent == null) return
        flList = arrayOfNulls<View>(imgList.size)
        for (i in imgList.indices) {
            flList[i] = addZoomView()
            showImage(flList[i], imgList[i], hideOtherView = true, visible = false)
        }
        showImage(flList[0], imgList[0], hideOtherView = true, visible = true)
    }

    /**
     * Inflated with a null root and then appended to flContainer, so each new frame lands above
     * the existing children.
     */
    private fun ImageEditActivity.addZoomView(): View {
        val fl = LayoutInflater.from(this).inflate(R.layout.include_fl_zoom, null, false)
        this@ImageEditActivity.findViewById<FrameLayout>(R.id.flContainer).addView(fl)
        return fl
    }

    /**
     * One frame per imgList entry, at the same index.
     */
    private lateinit var flList: Array<View?>

    private fun setupUi() {
        val layout = findViewById<FrameLayout>(R.id.flContainer)
        findViewById<FrameLayout>(R.id.flContainer).apply {
            // The ratio string from cropRatio is applied only when the container's params are
            // ConstraintLayout params; otherwise the let returns null.
            layout.layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.dimensionRatio = template.cropRatio().toString()
                this@ImageEditActivity.findViewById<TextView>(R.id.tvTip).invalidate()
                it
            }
        }
        if (!TextUtils.isEmpty(template.croppingText)) {
            findViewById<TextView>(R.id.tvTip)?.text = template.croppingText
        }
        findViewById<TextView>(R.id.tvMake).setOnClickListener {
            exportImages()
        }
        // With two or more images, the strip's end constraint is dropped and it gets a 32dp start
        // margin and 20dp of right padding, so it sits to the left instead of centred.
        if (imgList.size > 1) {
            findViewById<RecyclerView>(R.id.rvImg).apply {
                (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    it.setMarginStart(DimensionUtils.dpToPx(32f).toInt())
                    it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    findViewById<RecyclerView>(R.id.rvImg).layoutParams = it
                    findViewById<RecyclerView>(R.id.rvImg).setPadding(0, 0, DimensionUtils.dpToPx(20f).toInt(), 0)
                }
            }

        }
        findViewById<ImageView>(R.id.ivBack).bg2MaskCircleRipple(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rvImg).apply {
            itemPadding(0, 0, this@ImageEditActivity.dp2pixel(8), 0)
            layoutManager = LinearLayoutManager(this@ImageEditActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    LayoutInflater.from(this@ImageEditActivity).inflate(R.layout.item_image_edit, parent, false).apply {
                        findViewById<View>(R.id.ivImg).clipRadius(this@ImageEditActivity.dp2pixel(2f))
                        return object : RecyclerView.ViewHolder(this) {}
                    }
                }

                override fun getItemCount(): Int {
                    return imgList.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val ivImg = holder.itemView.findViewById<ImageView>(R.id.ivImg)
                    val cvItemLayout = holder.itemView.findViewById<View>(R.id.cvItemLayout)
                    val ivChange = holder.itemView.findViewById<View>(R.id.ivChange)
                    // Only the selected position shows the highlight and the change icon;
                    // notifyDataSetChanged below rebinds every item so the old highlight clears.
                    cvItemLayout.isSelected = selectedIndex == position
                    ivChange.visibility = if (selectedIndex == position) View.VISIBLE else View.GONE
                    Glide.with(this@ImageEditActivity)
                            .applyDefaultRequestOptions(RequestOptions().placeholder(R.color.black))
                            .load(imgList.get(position))
                            .into(ivImg)
                    // A first tap selects the thumbnail, and a second tap on the same one opens
                    // the picker. If the frame already exists, showImage with hideOtherView false
                    // only brings it forward without reloading, which keeps the zoom the user set.
                    ivImg.setOnClickListener {
                        if (selectedIndex == position) {
                            pickReplacement(position)
                        } else {
                            selectedIndex = position
                            notifyDataSetChanged()
                            if (flList[position] == null) {
                                flList[position] = addZoomView()
                                showImage(flList[position], imgList[position], hideOtherView = true, visible = true)
                            } else {
                                showImage(flList[position], imgList[position], hideOtherView = false, visible = true)
                            }
                        }
                    }
                }
            }
        }
        // The hint animation appears once, 200 ms after setup, and plays with repeatCount 1, so it
        // runs twice before hiding itself on end. The flag is cleared inside the delayed block, so
        // it is cleared only after the animation has been started.
        if (FirstInPrefs.instance.isFirstIn(this, "firstImageEdit")) {
            findViewById<LottieAnimationView>(R.id.laAnimation).postDelayed({
                findViewById<LottieAnimationView>(R.id.laAnimation).invalidate()
                findViewById<LottieAnimationView>(R.id.laAnimation)?.apply { visibility = View.VISIBLE }
                findViewById<LottieAnimationView>(R.id.laAnimation)?.repeatCount = 1
                findViewById<LottieAnimationView>(R.id.laAnimation)?.playAnimation()
                findViewById<LottieAnimationView>(R.id.laAnimation)?.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                        findViewById<LottieAnimationView>(R.id.laAnimation)?.visibility = View.GONE
                    }
                })
                FirstInPrefs.instance.markNotFirstIn(this, "firstImageEdit")
            }, 200)

        }

    }

    // hideOtherView: when false the view is only brought to the front and shown, without reloading the image
    private fun showImage(view: View?, path: String, hideOtherView: Boolean, visible: Boolean) {
        // Every child is hidden first, whatever the flags, so afterwards only the target frame can
        // be visible.
        findViewById<FrameLayout>(R.id.flContainer)?.apply {
            this.children.forEach {
                it.visibility = View.INVISIBLE
            }
        }
        view?.bringToFront()
        if (!hideOtherView) {
            view?.visibility = View.VISIBLE
            return
        }
        view?.findViewById<ImageView>(R.id.ivZoom)?.let {
            Glide.with(this)
                    .applyDefaultRequestOptions(RequestOptions().placeholder(R.color.black))
                    .load(path)
                    .into(it)
        }
        setupZoomView(view, visible)
    }

    /**
     * Runs 300 ms later so the image has loaded and the frame has been measured. The default scale
     * is 2. If the bitmap width equals the frame's measured width, the scale is frameHeight /
     * bitmapHeight, for example 1440 / 720 = 2.0 for a 1080x720 bitmap in a 1080x1440 frame. If
     * instead the heights match, the width ratio is used, and if neither matches the scale stays
     * 2.
     */
    private fun setupZoomView(v: View?, visibility: Boolean) {

        v?.postDelayed({
            var defaultScaleXY = 2f
            (v.findViewById<ImageView>(R.id.ivZoom).drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
                val renderWidth = bitmap.width
                val renderHeight = bitmap.height
                val viewWidth = v.measuredWidth
                val viewHeight = v.measuredHeight
                when {
                    renderWidth == viewWidth -> defaultScaleXY = (viewHeight.toFloat() / renderHeight)
                    renderHeight == viewHeight -> defaultScaleXY = (viewWidth.toFloat() / renderWidth)
                }
            }
            val zoomView = v.findViewById<ZoomView>(R.id.zv)
            resetZoom(zoomView)
            // A one-shot listener that removes itself after the first touch. It returns false so
            // the ZoomView still handles that touch.
            zoomView?.setOnTouchListener { _, _ ->
                zoomTouched = true
                zoomView.setOnTouchListener(null)
                false
            }
            // The scale, default scale and visibility are applied only when the frame contains the
            // ff layout.
            if (v.findViewById<FrameLayout>(R.id.ff) != null) {
                zoomView?.scaleX = defaultScaleXY
                zoomView?.scaleY = defaultScaleXY
                zoomView?.defaultScale = defaultScaleXY
                v.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
            }
        }, 300)
    }

    private fun resetZoom(view: ZoomView?) {
        view?.reset()
    }

    @SuppressLint("CheckResult")
    private fun exportImages() {
        // A single value is emitted so the work runs on the main thread. Every frame is cached
        // first, overwriting imgList entries, so goExport receives the saved JPEG paths. Errors
        // are only printed.
        Single.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Int> {
                    flList.forEachIndexed { index, view ->
                        view?.let { cacheViewBitmap(index, it) }
                    }
                    TemplateExportMgr.instance.goExport(this@ImageEditActivity, template, imgList, title)
                    EventReporter.instance.reportEditPictureFinish(if (zoomTouched) "是" else "否")
                    finish()
                }, Throwable::printStackTrace)
    }

    private fun pickReplacement(position: Int) {
        EventReporter.instance.reportEditPictureChange()
        EasyPhotos.createAlbum(this, true,
                ImageEngineProvider.getInstance() as ImageEngine)
                .setFileProviderAuthority("$packageName.provider")
                .setCount(1)
                .setMinCount(1)
                .setMaxFileSize(50L * 1024 * 1024)
                .setGif(false)
                .setTip(getString(R.string.please_choose_one_img_to_replace), "null", "null")
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, selectedOriginal: Boolean) {
                        if (paths.size > 0) {
                            imgList[position] = paths.get(0)
                            findViewById<RecyclerView>(R.id.rvImg).adapter?.notifyDataSetChanged()
                            showImage(flList[position], imgList[position], hideOtherView = true, visible = true)
                        }
                    }
                })
    }

    /**
     * Scales the frame's drawing cache to 720 pixels wide, for example 720 / 1080 ≈ 0.667 for a
     * 1080-wide view, giving 720 x (height × 0.667). If the cache is null, saving fails, or
     * anything throws, the imgList entry keeps its previous path.
     */
    private fun cacheViewBitmap(position: Int, view: View) {
        try {
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            if (view.drawingCache == null) {
                return
            }
            val cacheBitmap = Bitmap.createBitmap(view.drawingCache)
            if (cacheBitmap != null) {
                val scale = 720f / cacheBitmap.width
                val matrix = Matrix().apply { postScale(scale, scale) }
                val rs = Bitmap.createBitmap(cacheBitmap, 0, 0, cacheBitmap.width, cacheBitmap.height, matrix, true)
                saveBitmapToFile(rs)?.let {
                    imgList[position] = it
                }
                view.destroyDrawingCache()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The directory is created if it is missing. The file name joins the current time with a
     * random number below 99999, and any file with the same name is deleted first. The image is
     * written as a JPEG at quality 90. Returns the file path, or null if any step throws.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): String? {
        try {
            val localFile = File("${filesDir.path}/zoomimg/")
            if (!localFile.exists() || localFile.isFile) try {
                localFile.mkdirs()
            } catch (e: Exception) {
            }
            val result = File("${filesDir.path}/zoomimg/zoomimg${TimeUtils.getCurrentTime()}${Random().nextInt(99999)}.jpeg")
            if (result.exists()) {
                result.delete()
            }
            try {
                result.createNewFile()
            } catch (e: Exception) {
            }
            val fileoutputstream = FileOutputStream(result)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileoutputstream)
            fileoutputstream.flush()
            fileoutputstream.close()
            // The written file is passed to CacheManager.deleteCacheFile after the stream is
            // closed, and its path is still returned.
            CacheManager.deleteCacheFile(result)
            return result.path
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        @JvmStatic
        fun start(context: Context, template: TemplateInfo, imgList: ArrayList<String>, title: String?) {
            context.startActivity(Intent(context, ImageEditActivity::class.java).putExtra("template", template as Serializable)
                    .putExtra("paths", imgList as Serializable).putExtra("title", title))
        }
    }
}
