/*
 * Shows agreement text in which the localized terms-of-service and privacy-policy phrases become
 * styled, tappable links. setTextProtocol finds each phrase, gives it a medium typeface and a link
 * span, and turns on link movement. A tap reaches LinkClickableSpan.onClick, which passes the
 * span's stored phrase to dispatchClick. dispatchClick compares that phrase with the same string
 * resources to choose which page HybridLauncher opens.
 */
package com.braletor.vakie.privacy

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.braletor.vakie.app.R
import com.braletor.vakie.h5.HybridLauncher
import com.braletor.vakie.utils.SpanBuilder
import com.dordeno.jallarix.common.LogUtils

class ProtocolTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    fun setTextProtocol(content: String) {
        val builder = SpanBuilder(content)
        val termStr: String = getContext().getString(R.string.str_privacy_terms_of_services)
        val policyStr: String = getContext().getString(R.string.str_privacy_policy)
        // Only the first occurrence of each phrase gets spans, because indexOf returns the
        // earliest match, and a phrase absent from content stays plain.
        if (content.contains(termStr)) {
            val startIndex: Int = content.indexOf(termStr)
            builder.appendSpanRange(TypefaceSpan("sans-serif-medium"), startIndex, termStr.length)
            builder.appendSpanRange(TermsSpan(termStr, termStr), startIndex, termStr.length)
        }
        if (content.contains(policyStr)) {
            val startIndex: Int = content.indexOf(policyStr)
            builder.appendSpanRange(TypefaceSpan("sans-serif-medium"), startIndex, policyStr.length)
            builder.appendSpanRange(PolicySpan(policyStr, policyStr), startIndex, policyStr.length)
        }
        // Without LinkMovementMethod the clickable spans would still draw but would never receive
        // taps.
        setMovementMethod(LinkMovementMethod.getInstance())
        setText(builder.build())
    }

    /**
     * Keeps the text the span was built with, so a subclass learns which phrase was tapped.
     */
    abstract class LinkClickableSpan(private val linkText: String) : ClickableSpan() {
        override fun onClick(view: View) {
            onLinkClick(linkText, view)
        }

        /**
         * @param linkString 链接中的文字
         * @param view 点击到链接的view
         */
        abstract fun onLinkClick(linkString: String, view: View)
    }

    private inner class TermsSpan(private val term: String, linkText: String) : LinkClickableSpan(linkText) {
        override fun onLinkClick(linkString: String, view: View) {
            dispatchClick(linkString, getContext())
        }

        /**
         * Not calling super leaves out ClickableSpan's default link color and underline, so the
         * link draws in fixed blue without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#007AFF")
            ds.isUnderlineText = false
        }
    }

    private inner class PolicySpan(private val term: String, linkText: String) : LinkClickableSpan(linkText) {
        override fun onLinkClick(linkString: String, view: View) {
            dispatchClick(linkString, getContext())
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#007AFF")
            ds.isUnderlineText = false
        }
    }

    /**
     * Resolves the strings again from the given context, and a match relies on setTextProtocol
     * having built its spans from these same resources.
     */
    fun dispatchClick(linkString: String, context: Context) {
        val termStr: String = context.getString(R.string.str_privacy_terms_of_services)
        val policyStr: String = context.getString(R.string.str_privacy_policy)
        if (linkString == termStr) {
            HybridLauncher.openUrl("https://agreement.example/user-agreement-android.html")
        } else if (linkString == policyStr) {
            HybridLauncher.openUrl("http://policy.example/web/h5template/privacy/dist/index.html")
        } else {
            // Any other phrase opens nothing and is only logged.
            LogUtils.i(javaClass.simpleName, "未定义协议=$linkString=(debug才显示)")
        }
    }
}
