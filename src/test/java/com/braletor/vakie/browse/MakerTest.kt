/*
 * Opens the designer page for one author and checks that every template it loads from the stub
 * server belongs to that author. The page is started through its start helper from a plain
 * FragmentActivity, and the intent that start records is used to build the page.
 */
package com.braletor.vakie.browse

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.detail.TemplateMakerActivity
import com.braletor.vakie.utils.ApplicationHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MakerTest {
    @Test
    fun designerPageListsTheDesignersTemplates() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        Backend.server
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TemplateMakerActivity.start(from, Gson().fromJson("""{"id":"u1","name":"Ava","avatar":"media/g1.png"}""", TemplateInfo.TemplateAuthor::class.java))
        val maker = Robolectric.buildActivity(TemplateMakerActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val rv = maker.findViewById<RecyclerView>(R.id.rvData)
        // The checks need only the element type, so the unchecked cast is suppressed.
        @Suppress("UNCHECKED_CAST") val adapter = rv.adapter as BaseQuickAdapter<TemplateInfo, *>
        Backend.waitFor { adapter.data.isNotEmpty() }
        // all is true on an empty list, so the wait above is what gives this check meaning.
        assertTrue(adapter.data.all { it.templateUser.id == "u1" })
    }
}
