/*
 * Builds a render request from local files and sends it through CloudApi. makeVideo gets the API
 * asynchronously and flatMaps it into VideoRequestMapper, which pairs each path with the image
 * name at the same index. For each pair it builds an asset with the file's MD5, the name and a
 * title list, then posts the assets with the flag fields. If the two lists differ in size, it
 * returns an error Single and sends no request.
 */
package com.braletor.vakie.export

import android.text.TextUtils
import com.braletor.plugin.retrofit.AppRetrofit
import com.braletor.plugin.retrofit.getAsync4Api
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.utils.Md5Utils
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object VideoMaker {
    fun makeVideo(imgs: List<String>, paths: List<String>, templateProductId: Long, titles: String?, modelUrl: String?, vipUser: Boolean, needWatermark: Boolean, notPay: Boolean): Single<ApiResponse<String>> {
        return getAsync4Api(CloudApi::class)
            .flatMap(VideoRequestMapper(imgs, paths, titles, modelUrl, vipUser, notPay, needWatermark, templateProductId))
    }

    private class VideoRequestMapper(
        private val imgs: List<String>,
        private val paths: List<String>,
        private val titles: String?,
        private val modelUrl: String?,
        private val vipUser: Boolean,
        private val notPay: Boolean,
        private val needWatermark: Boolean,
        private val templateProductId: Long
    ) : Function<CloudApi, SingleSource<ApiResponse<String>>> {
        override fun apply(api: CloudApi): SingleSource<ApiResponse<String>> {
            if (imgs.size != paths.size) {
                return Single.error(Exception("upload error"))
            }
            // request body
            val titleList = titles?.split("],")
            val assets = JSONArray()
            paths.forEachIndexed { index, path ->
                val asset = JSONObject()
                // The asset is added before it is filled; the array keeps the same object, so the
                // later puts still show up in assets.
                assets.put(asset)
                asset.put("fileMD5", Md5Utils.getFileMD5(File(path)))
                asset.put("filename", imgs[index])
                // If titles does not parse as a JSON array, runCatching swallows the exception,
                // onSuccess is skipped and the asset has no title key.
                runCatching {
                    val titleArray = JSONArray(titles)
                    // The pattern matches text that starts with "[[" and ends with "]]", meaning a
                    // list of lists; in that case the first inner list is used, otherwise the
                    // whole array.
                    if (titles?.matches("\\[\\[[\\W\\w]+]]".toRegex()) == true) {
                        asset.put("title", titleArray[0])
                    } else {
                        asset.put("title", titleArray)
                    }
                }.onSuccess {
                    // when titles parse as JSON, the title becomes this asset's own entry split into items
                    val jsonArray = JSONArray()
                    // Trace for [["a","b"],["c"]]: piece 0 loses its brackets to "a","b", splits
                    // on "," into "a" and "b", and drops its quotes to a and b; piece 1 gives c.
                    // An index past the pieces gives "", whose single empty item is filtered out,
                    // leaving an empty title array.
                    val textItemToShow = titleList?.getOrElse(index) { "" }
                        ?.replace("[", "")?.replace("]", "")?.split("\",\"") ?: emptyList()
                    textItemToShow.forEach { item ->
                        if (!TextUtils.isEmpty(item)) {
                            jsonArray.put(item.replace("\"", ""))
                        }
                    }
                    // This overwrites the title put inside runCatching, so a successful parse
                    // always ends with this per-asset string list.
                    asset.put("title", jsonArray)
                }
            }
            // A null modelUrl is sent as an empty string, and disablePretreatment is always true.
            val body = AppRetrofit.bodyWithParm("modelUrl", modelUrl?:"",
                "vipUser", vipUser,
                "notPay", notPay,
                "needWatermark", needWatermark,
                "disablePretreatment", true,
                "templateProductId", templateProductId,
                "assets", assets,
            )
            return api.createVideo(body)
        }
    }
}
