/*
 * Checks the detail path of browsing against the shared stub server: tapping a home-feed item
 * opens the detail screen on that item, and the group loader pages until the server has no more.
 * Before each test, setUp registers the application and starts the server so the screens' network
 * calls reach it.
 */
package com.braletor.vakie.browse

import android.widget.TextView
import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.braletor.plugin.retrofit.createObservableApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.app.R
import com.braletor.vakie.detail.PagedItemLoader
import com.braletor.vakie.detail.TemplateDetailActivity
import com.braletor.vakie.ui.adapter.TemplateAdapter
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.utils.ApplicationHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DetailTest {
    @Before
    fun setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        Backend.server
    }

    @Test
    fun tappingATemplateOpensThePagerOnIt() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = home.findViewById<RecyclerView>(R.id.rvData).adapter as TemplateAdapter
        // Page one holds ten items; tapping earlier would index an empty list.
        Backend.waitFor { adapter.data.size == 10 }
        // The listener only records the activity start, so the next lines take its intent from the
        // shadow and build the detail screen.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, home.window.decorView, 2)
        val intent = shadowOf(home).nextStartedActivity
        val detail = Robolectric.buildActivity(TemplateDetailActivity::class.java, intent).setup().get()
        val title = detail.findViewById<TextView>(R.id.tvTitle)
        Backend.waitFor { title.text.isNotEmpty() }
        assertEquals(adapter.data[2].title, title.text.toString())
        // The pager opens on the tapped position 2, not on the first page.
        assertEquals(2, detail.findViewById<ViewPager2>(R.id.vpPager).currentItem)
    }

    @Test
    fun groupPagingStopsAfterTheLastPage() = runBlocking {
        val loader = PagedItemLoader().apply { keyword = "101" }
        // blockingFirst waits for the first emission, so page one is fetched before the loader is
        // seeded.
        val first = createObservableApi(TemplateApi::class)
            .flatMap { it.pageTemplateByGroupId(templateGroupId = "101", current = 1, pageSize = 10) }.blockingFirst()
        loader.setItems(first.data.records)
        assertTrue(loader.loadMore())
        assertTrue(loader.loadMore())
        // The assertions expect exactly two further pages after page one; a third loadMore returns
        // false, and by then all of the group's records are loaded.
        assertFalse(loader.loadMore())
        assertEquals(first.data.total, loader.getItems()!!.size)
    }
}
