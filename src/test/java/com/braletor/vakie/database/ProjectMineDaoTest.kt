/*
 * Tests the table of the user's works: the paging query the local list uses and the filtering done
 * by ProjectMine.insert. The DAO is emptied as each test instance is built, so every test starts
 * from no rows.
 */
package com.braletor.vakie.database

import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.utils.ApplicationHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProjectMineDaoTest {
    private val dao = GreenDaoHelper.get(RuntimeEnvironment.getApplication()).session.projectMineDao.apply { deleteAll() }

    private fun mine(i: Int, localUrl: String?) = ProjectMine().apply {
        this.localUrl = localUrl
        // Pads i to four digits so string order follows i: i=3 ends in 0003 and sorts before i=12,
        // which ends in 0012.
        createdAt = "2026010112%04d".format(i)
        videoSrc = "https://v$i"
    }

    // the query LocalVideoRepository pages with
    private fun page(p: Int) = dao.queryBuilder()
        .where(ProjectMineDao.Properties.LocalUrl.isNotNull())
        .offset((p - 1) * 10)
        .orderDesc(ProjectMineDao.Properties.CreatedAt)
        .limit(10)
        .list()

    @Test
    fun pagesTenNewestFirstOnlyLocalRows() {
        for (i in 1..12) dao.insert(mine(i, "/f$i.mp4"))
        dao.insert(mine(13, null))
        // Row 13 has no local file and is left out; newest first, page one holds 12 down to 3 and
        // page two holds 2 and 1.
        assertEquals((12 downTo 3).map { "https://v$it" }, page(1).map { it.videoSrc })
        assertEquals(listOf("https://v2", "https://v1"), page(2).map { it.videoSrc })
    }

    @Test
    fun insertSkipsRowsWithoutLocalUrlOrWithKnownVideo() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        ProjectMine.insert(mine(1, "/a.mp4"))
        // Same videoSrc as the row before, so it is skipped; the next row's empty localUrl is
        // skipped too.
        ProjectMine.insert(mine(1, "/b.mp4"))
        ProjectMine.insert(mine(2, ""))
        assertEquals(listOf("/a.mp4"), dao.loadAll().map { it.localUrl })
    }
}
