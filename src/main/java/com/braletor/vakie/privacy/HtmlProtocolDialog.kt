/*
 * Shows a dialog that cannot be cancelled, filled from an HtmlProtocolViewModel with a title,
 * HTML-derived text and button labels, and reports button taps to an OnClickProtocolListener. The
 * constructor builds and fills every view at once through initViews, so the model must hold its
 * final values before the dialog is created. showDialog attaches the listener after construction,
 * and show defers the real display to the activity's next UI message.
 */
package com.braletor.vakie.privacy

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.braletor.vakie.app.R

class HtmlProtocolDialog(
    private val activity: Activity,
    private val model: HtmlProtocolViewModel,
    style: Int = R.style.ActionSheetDialogStyle
) : Dialog(activity, style) {

    private var agreeButton: Button? = null
    private var disagreeTextView: TextView? = null
    private var okButton: Button? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var buttonLayout: LinearLayout? = null
    /**
     * This stays null unless showDialog sets it; with no listener, each button only dismisses the
     * dialog.
     */
    private var listener: OnClickProtocolListener? = null

    interface OnClickProtocolListener {
        fun onAgree(agree: Boolean)
        fun onOk()
        fun onDisagree()
    }

    init {
        this.initViews()
    }

    private fun initViews() {
        val view: View =
            LayoutInflater.from(this.context).inflate(R.layout.dialog_html_protocal_layout_super, null)
        this.setContentView(view)
        this.agreeButton = findViewById(R.id.btn_agree)
        this.disagreeTextView = findViewById(R.id.tv_disagree)
        this.okButton = findViewById(R.id.btn_ok)
        this.titleView = findViewById(R.id.tv_title)
        this.contentView = findViewById(R.id.tv_content)
        this.buttonLayout = findViewById(R.id.ll_button)
        // Back presses and outside taps cannot close it, so the dialog ends only through one of
        // its buttons.
        this.setCancelable(false)
        this.window?.setBackgroundDrawable(ColorDrawable(-1726539995));
        // In single-button mode the agree/disagree row is hidden and only the OK button remains;
        // otherwise the OK button is hidden and the row stays.
        if (this.model.isSingleButton) {
            this.buttonLayout?.setVisibility(View.GONE)
            this.titleView?.setText(this.model.title)
        } else {
            this.okButton?.setVisibility(View.GONE)
            this.titleView?.setText(this.model.title)
        }
        this.contentView?.setText(this.model.content)
        this.agreeButton?.setText(this.model.agree)
        this.disagreeTextView?.setText(this.model.disagree)
        // Agree dismisses the dialog before notifying the listener, while disagree and OK notify
        // first and dismiss afterwards.
        this.agreeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                listener?.onAgree(true)
            }
        })
        this.disagreeTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onDisagree()
                dismiss()
            }
        })
        this.okButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onOk()
                dismiss()
            }
        })
        // This lets link spans inside the content text respond to taps.
        this.contentView?.setMovementMethod(LinkMovementMethod.getInstance())
    }


    /**
     * Posting to the decor view runs the real show after pending UI work, and the finishing check
     * keeps the dialog off an activity that is already closing.
     */
    override fun show() {
        val window = this.activity.window
        window.decorView.post(object : Runnable {
            override fun run() {
                if (!activity.isFinishing) {
                    super@HtmlProtocolDialog.show()
                }
            }
        })
    }

    companion object {
        fun showDialog(context: Activity, model: HtmlProtocolViewModel, listener: OnClickProtocolListener) {
            val dialogHtmlProtocol = HtmlProtocolDialog(context, model)
            dialogHtmlProtocol.listener = listener
            dialogHtmlProtocol.show()
        }
    }

}
