/*
 * Holds a fixed slideshow label in LiveData, exposed read-only so that only this ViewModel can
 * change it.
 */
package com.braletor.vakie.ui.slideshow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SlideshowViewModel : ViewModel() {
  private val mutableText= MutableLiveData<String>().apply {
      value = "This is slideshow Fragment"
    }
  val text: LiveData<String> = mutableText
}
