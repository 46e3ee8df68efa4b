/*
 * A FrameLayout that holds at most one child: each addView attaches the view first, then throws
 * IllegalStateException if that made more than one.
 */
package com.braletor.vakie.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class SceneShareLayout(context: Context , attrs: AttributeSet?)
    :FrameLayout(context,attrs){

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        if(childCount>1){
            throw IllegalStateException("only one child can be set")
        }
    }

}
