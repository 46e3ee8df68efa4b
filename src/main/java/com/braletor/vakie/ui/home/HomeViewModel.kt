/*
 * Holds the home screen's banner groups and a paged template list for one group, fetched with
 * RxJava and delivered as LiveData on the main thread. The first read of bannerData creates its
 * LiveData and starts loadBanners, whose first group id fills keyword when none is set. Video
 * requests need that keyword, so refreshVideos and loadMoreVideos fetch nothing until banners have
 * loaded or keywordValue has been set. Results reach observers only after bannerData or videoData
 * has been read, because the loaders write through the nullable holders.
 */
package com.braletor.vakie.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.braletor.plugin.retrofit.createObservableApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.api.TemplateRepository
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateGroup
import com.braletor.vakie.bean.TemplateInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class HomeViewModel : ViewModel() {

    private var banners: MutableLiveData<MutableList<TemplateGroup>>? = null
    val bannerData: LiveData<MutableList<TemplateGroup>>
        get() {
            if (banners == null) {
                banners = MutableLiveData()
                // Loading starts only on the first read; later reads return the same LiveData
                // without fetching again.
                loadBanners()
            }
            return banners!!
        }


    private var videos: MutableLiveData<MutableList<TemplateInfo>>? = null
    val videoData: LiveData<MutableList<TemplateInfo>>
        get() {
            if (videos == null) {
                // Unlike bannerData, no request starts here; refreshVideos or loadMoreVideos must
                // be called.
                videos = MutableLiveData()
            }
            return videos!!
        }

    var keywordValue: String?
        get() = keyword
        set(value) {keyword = value}
    private var keyword: String? = null

    /**
     * One-based page index sent as current; refreshVideos resets it and loadMoreVideos advances
     * it.
     */
    private var page = 1

    fun refresh() {
        refreshVideos()
    }

    fun loadBanners() {
        TemplateRepository.listGroups("quyingapp_index")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ApiResponse<List<TemplateGroup>>> { data ->
                if(data.code == 0) {
                    val local = ArrayList<TemplateGroup>()
                    local.addAll(data.data)
                    // If bannerData was never read this holder is null, so neither keyword nor the
                    // list is set.
                    banners?.let {
                        if (keyword == null) {
                            keyword = data.data.getOrNull(0)?.id
                        }
                        it.value = local
                    }
                }
            }, Consumer<Throwable>(Throwable::printStackTrace))
    }

    private fun requestVideos(function: ((data: ApiResponse<PageResult<ArrayList<TemplateInfo>>>) -> Unit)) {
        // Without a group id no request is made and the callback is never called.
        if (keyword != null) {
            createObservableApi(TemplateApi::class)
                .concatMap {
                    it.pageTemplateByGroupId(templateGroupId = keyword, current = page, pageSize = 10)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ApiResponse<PageResult<ArrayList<TemplateInfo>>>> {
                    override fun accept(t: ApiResponse<PageResult<ArrayList<TemplateInfo>>>) {
                        function.invoke(t)
                    }

                }, Consumer<Throwable>(Throwable::printStackTrace))
        }
    }

    fun refreshVideos() {
        page = 1
        requestVideos {
            if (it.code == 0) {
                videos?.value = it.data.records
            }
        }
    }

    fun loadMoreVideos() {
        // Example: after a refresh page is 1; this call asks for page 2 with pageSize 10 and
        // appends up to 10 records after the existing ones.
        page += 1
        requestVideos {
            if (it.code == 0) {
                if (it.data.records.size!=0){
                    val local = ArrayList<TemplateInfo>()
                    videos?.let { videos ->
                        videos.value?.let { old -> local.addAll(old) }
                        local.addAll(it.data.records)
                        videos.value = local
                    }
                }
                else{
                    // an empty page sets the list to null
                    videos?.value = null
                }
            }
        }
    }
}
