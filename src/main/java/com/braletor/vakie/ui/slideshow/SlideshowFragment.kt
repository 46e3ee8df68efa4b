/*
 * Shows one text view whose content follows the slideshow ViewModel's LiveData. The ViewModel is
 * scoped to this fragment, so it outlives configuration changes.
 */
package com.braletor.vakie.ui.slideshow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.braletor.vakie.app.R

class SlideshowFragment : Fragment() {
    


  private lateinit var slideshowViewModel: SlideshowViewModel
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
      ): View? {
    slideshowViewModel = ViewModelProviders.of(this).get(SlideshowViewModel::class.java)
    val root = inflater.inflate(R.layout.fragment_slideshow, container, false)
    val textView: TextView = root.findViewById(R.id.text_slideshow)
    // Bound to viewLifecycleOwner so updates stop once the view is destroyed, even while the
    // fragment lives on.
    slideshowViewModel.text.observe(viewLifecycleOwner, Observer {textView.text = it })
    return root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
