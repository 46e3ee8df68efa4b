/*
 * Reuses the HomeFragment screen but hides the rvTop list and the faVideoManager image once the
 * activity is created.
 */
package com.braletor.vakie.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.app.R

class HomeListFragment : HomeFragment() {


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super so the parent's views exist; requireView throws if the view is gone.
        requireView().findViewById<RecyclerView>(R.id.rvTop).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.faVideoManager).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
