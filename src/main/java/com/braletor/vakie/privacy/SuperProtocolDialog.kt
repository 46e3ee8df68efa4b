/*
 * Shows a consent dialog that cannot be cancelled and is bound to a ProtocolDialogViewModel whose
 * checkBox holds the agree state. showDialog builds the dialog, attaches the listener and calls
 * show. show defers the real display to the activity's decor view queue. Tapping agree while
 * unchecked shakes the agreement text, tapping tvContent reports onReject, and a checked agree
 * reports onAgreeChanged, each after or before dismissing.
 */
package com.braletor.vakie.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.braletor.vakie.app.R
import com.braletor.vakie.app.databinding.ProtocolViewBinding

/**
 * Desc: 超级用户协议dialog
 */
class SuperProtocolDialog constructor(
    context: Activity,
    val model: ProtocolDialogViewModel,
    themeResId: Int = R.style.ActionSheetDialogStyle
) : Dialog(context, themeResId) {

    /**
     * Set only by showDialog after construction, so a dialog built directly dismisses on clicks
     * without any callback.
     */
    private var mListener: OnClickProtocolListener? = null

    /**
     * Assigned in init(), which the init block runs, so it exists before any click handler or
     * animation reads it.
     */
    private lateinit var bd: ProtocolViewBinding

    /**
     * Kept as the Activity because show() needs its window and isFinishing.
     */
    private val mActivity: Activity = context

    interface OnClickProtocolListener {
        fun onReject()
        fun onAgreeChanged(isAgree: Boolean)
    }

    init {
        init()
    }

    companion object {
        fun showDialog(context: Activity, model: ProtocolDialogViewModel, listener: OnClickProtocolListener) {
            val dialog = SuperProtocolDialog(context, model)
            dialog.mListener = listener
            dialog.show()
        }
    }

    private fun init() {
        bd = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_protocal_layout_super,
            null,
            false
        )
        setContentView(bd.root)
        bd.setViewModel(model)
        // Back presses cannot close it, so only the two click handlers dismiss it.
        setCancelable(false)
        val localWindow = window
        if (localWindow != null) {
            localWindow.setBackgroundDrawable(ColorDrawable(-1726539995))
        }


        bd.btnAgree.setOnClickListener {
            // While unchecked, the dialog stays open and only the shake plays.
            if (!model.checkBox.isChecked) {
                startCheckboxAnimation(context)
            } else {
                // 同意按钮的点击事件处理
                dismiss()
                // Runs after dismiss. This branch is reached only when isChecked was true.
                mListener?.onAgreeChanged(model.checkBox.isChecked)
            }
        }
        bd.tvContent.setOnClickListener {
            mListener?.onReject()
            dismiss()
        }
        bd.ivAgree.setOnClickListener {
            // The icon is picked from the old state before the flip below, so unchecked shows the
            // selected icon and then becomes checked.
            if (model.checkBox.isChecked) {
                bd.ivAgree.setImageResource(R.drawable.tool_popup_icon_choose_nrm)
            } else {
                bd.ivAgree.setImageResource(R.drawable.tool_popup_icon_choose_slc)
            }
            model.checkBox.isChecked = model.checkBox.isChecked.not()
        }
    }

    private fun startCheckboxAnimation(context: Context) {
        val shake: Animation = AnimationUtils.loadAnimation(context, R.anim.translate_checkbox_shake)
        bd.tvUserAgreement.startAnimation(shake)
    }

    override fun show() {
        // Posting waits until the decor view's queue runs, and the finishing check skips showing
        // over an activity that is closing.
        mActivity.window.decorView.post {
            if (!mActivity.isFinishing) {
                super.show()
            }
        }
    }

}
