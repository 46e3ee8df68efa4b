/*
 * Opens the main screen against the stub server and checks the feed's paging: ten items first,
 * then ten more after a load-more, titled as the server data numbers them.
 */
package com.braletor.vakie.browse

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.app.R
import com.braletor.vakie.ui.adapter.TemplateAdapter
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.utils.ApplicationHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedTest {
    @Test
    fun showsPageOneOfTheFirstGroupThenPageTwoOnLoadMore() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        Backend.server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rvData).adapter as TemplateAdapter
        Backend.waitFor { adapter.data.size == 10 }
        assertEquals("Birthday Party 1", adapter.data[0].title)
        // Triggers load-more directly, as scrolling to the list's end would.
        adapter.loadMoreModule.loadMoreToLoading()
        Backend.waitFor { adapter.data.size == 20 }
        // Index 10 is the first item of page two.
        assertEquals("Birthday Party 11", adapter.data[10].title)
    }
}
