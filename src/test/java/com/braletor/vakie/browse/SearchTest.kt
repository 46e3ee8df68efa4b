/*
 * Covers search end to end and by source choice. The activity test types a keyword, sends the
 * keyboard's search action and waits for results from the stub server, then checks that each title
 * contains the keyword and that the template section is visible. The factory test maps each known
 * type string to its source class.
 */
package com.braletor.vakie.browse

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.app.R
import com.braletor.vakie.search.SearchActivity
import com.braletor.vakie.search.SearchRepository
import com.braletor.vakie.search.VipTypeSource
import com.braletor.vakie.search.SearchSourceFactory
import com.braletor.vakie.search.SearchTemplateAdapter
import com.braletor.vakie.search.SearchTypeSource
import com.braletor.vakie.search.SuggestTypeSource
import com.braletor.vakie.utils.ApplicationHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun keywordSearchShowsMatchingTemplates() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        Backend.server
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Lets main-looper tasks delayed by up to 300 ms after start-up run before the input is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val et = activity.findViewById<EditText>(R.id.et_search)
        et.setText("love")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val rv = activity.findViewById<RecyclerView>(R.id.rvData)
        // The safe cast and null checks keep the poll false while the list has no
        // SearchTemplateAdapter or no data yet.
        Backend.waitFor { (rv.adapter as? SearchTemplateAdapter)?.data?.isNotEmpty() == true }
        val titles = (rv.adapter as SearchTemplateAdapter).data.map { it.title }
        // The titles are the failure message, so a mismatch shows what came back.
        assertTrue(titles.toString(), titles.all { it.contains("love", ignoreCase = true) })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewTemplate).visibility)
    }

    @Test
    fun sourceIsChosenByType() {
        assertTrue(SearchSourceFactory.createSource("groupType") is SearchRepository)
        assertTrue(SearchSourceFactory.createSource("suggestType") is SuggestTypeSource)
        assertTrue(SearchSourceFactory.createSource("searchType") is SearchTypeSource)
        assertTrue(SearchSourceFactory.createSource("vipType") is VipTypeSource)
        // Unknown types yield null, not a default source.
        assertNull(SearchSourceFactory.createSource("other"))
    }
}
