/*
 * Passes context and isInit straight to LocalVideoRepository and turns each emitted list into
 * beans of the same length and order. Errors and threading come unchanged from the local
 * observable.
 */
package com.braletor.vakie.ui.repository

import android.content.Context
import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.ui.local.LocalVideoRepository
import io.reactivex.Observable

/** My works: the local pages of LocalVideoRepository, as the beans the list and the preview take. */
class VideoRepository {
    private val local = LocalVideoRepository()

    fun loadVideos(context: Context?, isInit: Boolean): Observable<List<ProjectMineBean>> =
        local.getLocalVideos(context, isInit).map { list -> list.map(::toBean) }

    companion object {
        /** A kept work as the bean that the list and the preview take. */
        @JvmStatic
        fun toBean(it: ProjectMine): ProjectMineBean =
            ProjectMineBean(it.localId, it.localUrl, it.config, it.createdAt, it.id, it.intId, it.likeCount,
                it.playCount, it.posterSrc, it.productId, it.templateProductId, it.sessionId, it.status,
                it.templateId, it.title, it.uId, it.update_at, it.videoSrc, it.code, it.message, it.imgPreview,
                it.localWidth, it.localHeight, it.isCanTemplateShare)
    }
}
