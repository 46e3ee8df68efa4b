/*
 * Builds a message dialog from its Builder's fields. The constructor copies the title, message and
 * button texts into the layout and wires both buttons. It then sizes the window to three quarters
 * of the screen width and picks the top icon from the IconStyle. Builder.create has to be the
 * entry point, because it sets the activity that the Dialog constructor reads. show() defers the
 * real show to a post on the activity's decor view and drops it if the activity is finishing by
 * then.
 */
package com.braletor.vakie.utils

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.braletor.vaki.utils.R

/**
 * builder.activity is lateinit, so constructing with a Builder whose activity was never set
 * throws.
 */
class ActionSheetDialog(private val builder: ActionSheetDialog.Builder) : Dialog(builder.activity, R.style.ActionSheetDialogStyle) {

  /**
   * Set to true by the positive button before cancel() runs, and setConfirmed can overwrite it.
   */
  private var confirmed: Boolean = false

  init {
    setContentView(R.layout.dialog_message_common2)

    // A null text leaves the layout's own label on the button, and the same holds for the title
    // and cancel text below.
    val confirm = builder.positiveText
    if (confirm != null) {
      val tv = findViewById<TextView>(R.id.tvPositive)
      tv.text = confirm
    }

    val title = builder.title
    if (title != null) {
      findViewById<TextView>(R.id.tvTitle).text = title
    }

    builder.cancelText?.let {
      findViewById<TextView>(R.id.tvCancel).text = it
    }


    with(builder) {
      findViewById<TextView>(R.id.tvMessage).text = message
      gravity?.let {
        findViewById<TextView>(R.id.tvMessage).gravity = it
      }
      findViewById<TextView>(R.id.tvCancel).setOnClickListener {
        cancel()
        cancelListener?.invoke()
      }
      // The positive listener runs before cancel(), so the dialog is still showing during that
      // callback; the cancel button does the reverse.
      findViewById<TextView>(R.id.tvPositive).setOnClickListener {
        confirmed = true
        positiveListener?.invoke()
        cancel()
      }
      // With no positive listener, only the positive button stays visible.
      if (positiveListener == null) {
        findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
      }
    }

    // For example, a display 1080 px wide gives a window width of 810 px.
    val width = (builder.activity.resources.displayMetrics.widthPixels * 0.75).toInt()
    window?.attributes?.width = width
    findViewById<TextView>(R.id.tvCancel)?.paint?.isFakeBoldText = true
    findViewById<TextView>(R.id.tvPositive)?.paint?.isFakeBoldText = true
    applyIconStyle(builder.style)
    ButtonStyleHelper.applyButtonStyles(
      findViewById(R.id.tvCancel),
      findViewById(R.id.tvPositive))

  }

  class Builder {

    lateinit var activity: FragmentActivity

    var title: String? = null

    internal var message: CharSequence? = null
    /**
     * 对齐 标记
     */
    var gravity: Int? = null

    internal var positiveText: String? = null

    internal var cancelText: String? = null

    internal var cancelListener: (() -> Unit)? = null

    internal var positiveListener: (() -> Unit)? = null

    internal var style: IconStyle = IconStyle.Notice

    /**
     * Sets the activity and icon style, then constructs the dialog, which reads every other field
     * at that moment.
     */
    fun create(activity: FragmentActivity,
               style: IconStyle
              ): ActionSheetDialog {
      this.activity = activity
      this.style = style
      return ActionSheetDialog(this)
    }
  }

  fun setConfirmed(confirmed: Boolean) {
    this.confirmed = confirmed
  }

  enum class IconStyle {
    Notice,
    Warn,
    Success
  }

  private fun applyIconStyle(style: IconStyle) {
    when(style) {
      IconStyle.Notice -> {
        findViewById<ImageView>(R.id.ivTop).setImageResource(R.drawable.pop_icon_notice_n)
      }
      IconStyle.Warn -> {
        findViewById<ImageView>(R.id.ivTop).setImageResource(R.drawable.pop_icon_failed_n)
      }
      IconStyle.Success -> {
        findViewById<ImageView>(R.id.ivTop).setImageResource(R.drawable.pop_icon_successed_n)
      }
    }
  }

  override fun show() {
    // If the activity has no window, nothing is posted and the dialog never appears; isFinishing
    // is checked when the post runs, not at the call.
    builder.activity.window?.decorView?.post {
      if (builder.activity.isFinishing) return@post
      super.show()
    }
  }
}
