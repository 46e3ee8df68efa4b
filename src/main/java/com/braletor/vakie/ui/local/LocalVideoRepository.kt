/*
 * Loads stored ProjectMine records that have a local URL, ten per page, newest CreatedAt first.
 * currentPage persists between calls, so each call returns the next page until refresh restarts at
 * page one.
 */
package com.braletor.vakie.ui.local

import android.content.Context
import io.reactivex.Observable
import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.database.GreenDaoHelper
import com.braletor.vakie.database.ProjectMineDao

class LocalVideoRepository {
  private var currentPage = 1

  fun getLocalVideos(context: Context?, refresh: Boolean): Observable<List<ProjectMine>> {
    if (context == null) {
      return Observable.empty()
    }
    if (refresh) {
      currentPage = 1
    }
    val helper = GreenDaoHelper.get(context)
    val dao = helper.session.projectMineDao
    // Page 3 skips (3-1)*10 = 20 rows and returns rows 21 to 30.
    val result: List<ProjectMine> = dao.queryBuilder()
        .where(ProjectMineDao.Properties.LocalUrl.isNotNull())
        .offset((currentPage - 1) * 10)
        .orderDesc(ProjectMineDao.Properties.CreatedAt)
        .limit(10)
        .list()
    // An empty page leaves the cursor where it is, so the next call asks for the same page again.
    if (result.size > 0) {
      currentPage++
    }
    return Observable.just(result)

  }
}
