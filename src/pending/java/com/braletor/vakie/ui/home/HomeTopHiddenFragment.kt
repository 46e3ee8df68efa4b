/*
 * A HomeFragment variant that hides the top RecyclerView and the faVideoManager image once the
 * activity is created, leaving the rest shown.
 */
package com.braletor.vakie.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.app.R

class HomeTopHiddenFragment : HomeFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvTop).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.faVideoManager).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
