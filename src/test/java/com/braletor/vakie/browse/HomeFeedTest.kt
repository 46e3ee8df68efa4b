package com.braletor.vakie.browse

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.app.R
import com.braletor.vakie.ui.adapter.TemplateAdapter
import com.braletor.vakie.ui.home.HomeFragment
import com.braletor.vakie.utils.ApplicationHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @Test
    fun showsPageOneOfTheFirstGroupThenPageTwoOnLoadMore() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        Backend.server
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        val adapter = activity.findViewById<RecyclerView>(R.id.rvData).adapter as TemplateAdapter
        Backend.waitFor { adapter.data.size == 10 }
        assertEquals("Birthday Party 1", adapter.data[0].title)
        adapter.loadMoreModule.loadMoreToLoading()
        Backend.waitFor { adapter.data.size == 20 }
        assertEquals("Birthday Party 11", adapter.data[10].title)
    }
}
