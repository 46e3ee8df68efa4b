/*
 * Builds and sends a make-video request. submitVideoTask obtains a VideoApi as a Single and
 * flat-maps it through MakeVideoMapper. The mapper pairs each local file in paths with the
 * filename at the same index in imgs. It attaches an MD5 of the file and per-asset titles cut from
 * the raw title string, wraps everything in a JSON body and calls createVideo.
 */
package com.braletor.vakie.export

import android.text.TextUtils
import com.braletor.plugin.retrofit.RetrofitClient
import com.braletor.plugin.retrofit.createSingleApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.utils.Md5Utils
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object VideoSubmitter {
    /** Callers reach the submitter as VideoSubmitter.instance. */
    val instance get() = this

    /**
     * Holds the request inputs and turns a VideoApi into the createVideo call. imgs and paths must
     * have equal sizes.
     */
    internal class MakeVideoMapper constructor(
        private val imgs: List<String>,
        private val paths: List<String>,
        private val title: String?,
        private val modelUrl: String?,
        private val vipUser: Boolean,
        private val notPay: Boolean,
        private val needWatermark: Boolean,
        private val templateId: Long
    ) : Function<VideoApi, SingleSource<out ApiResponse<String>>> {

        override fun apply(t: VideoApi): SingleSource<out ApiResponse<String>> {
            // A size mismatch returns an error Single rather than throwing, so the flatMap chain
            // ends in onError.
            if (imgs.size != paths.size) {
                return Single.error(Exception("upload error"))
            }

            val array = JSONArray()
            // Splitting on "]," gives one segment per inner array of a nested title such as
            // [["a","b"],["c"]].
            val array2 = title?.split("],")
            paths.forEachIndexed { index, s ->
                val jo = JSONObject()
                array.put(jo)
                // Reads the whole local file at this path to compute its MD5.
                jo.put("fileMD5", Md5Utils.getFileMd5(File(s)))
                jo.put("filename", imgs[index])
                // A title is written only when the raw string parses as a JSON array; otherwise
                // the asset gets no title key.
                if (runCatching {
                    val titleArr = JSONArray(title)

                    if (title != null && title.matches(Regex("""\[\[[\W\w]+]]"""))) {
                        jo.put("title", titleArr[0])
                    } else {
                        jo.put("title", titleArr)
                    }

                }.isSuccess) {
                    // Per-asset titles split out of the raw title string
                    val array3 = JSONArray()
                    // For segment [["a","b" the brackets are removed, leaving "a","b", and
                    // splitting on "," yields "a and b"; an index with no segment gives null.
                    val str = array2?.getOrNull(index)?.run {
                        replace("[", "")
                            .replace("]", "")
                            .split("\",\"")
                    }
                    str?.forEach {
                        // Empty pieces are skipped, and the remaining quotes are stripped, so "a
                        // becomes a.
                        if (!TextUtils.isEmpty(it)) {
                            array3.put(it.replace("\"", ""))
                        }
                    }
                    // This overwrites the title put inside the runCatching block.
                    jo.put("title", array3)
                }
            }
            val requestBody = RetrofitClient.buildJsonBody(
                "modelUrl", modelUrl ?: "",
                "vipUser", vipUser,
                "notPay", notPay,
                "needWatermark", needWatermark,
                "disablePretreatment", true,
                "templateProductId", templateId,
                "assets", array
            )
            // If buildJsonBody returns null, the assertion throws inside apply, and flatMap
            // delivers that as an error.
            return t.createVideo(requestBody!!)
        }
    }

    fun submitVideoTask(
        imgs: List<String>,
        paths: List<String>,
        templateId: Long,
        title: String?,
        modelUrl: String?,
        vipUser: Boolean,
        needWatermark: Boolean,
        notPay: Boolean
    ): Single<ApiResponse<String>> {

        return createSingleApi(VideoApi::class).flatMap(
            MakeVideoMapper(
                imgs,
                paths,
                title,
                modelUrl,
                vipUser,
                notPay,
                needWatermark,
                templateId
            )
        )

    }

}
