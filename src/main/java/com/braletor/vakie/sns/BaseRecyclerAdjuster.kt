/*
 * Base type for components that apply a setup step to a RecyclerView.
 */
package com.braletor.vakie.sns

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdjuster {

    internal abstract fun adjust(recyclerView: RecyclerView)
}
