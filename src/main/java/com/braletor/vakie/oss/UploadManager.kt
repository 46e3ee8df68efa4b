/*
 * Uploads local files to object storage and returns their access URLs in input order. uploadFiles
 * initializes the SDK once, names each object by the MD5 of its path plus extension, and requests
 * a token for that name. It then passes the token's credentials to uploadFile, which turns the
 * SDK's callbacks into a Single. The initialized flag is the only shared state.
 */
package com.braletor.vakie.oss

import com.braletor.plugin.retrofit.AppRetrofit
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.ImageUrlUtils
import com.dordeno.mobile.component.oss.OssSdk
import com.dordeno.mobile.component.oss.OssUpload
import com.dordeno.mobile.component.oss.callback.EventCallback
import com.dordeno.mobile.component.oss.callback.MapCallback
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.security.MessageDigest
import java.util.Locale

object UploadManager {
    private const val TAG = "UploadManager"
    private var initialized = false
    /**
     * An empty list yields a Single of an empty list.
     */
    fun uploadFiles(filePaths: List<String>): Single<List<String>> {
        initSdk()
        val singles = mutableListOf<Single<String>>()
        filePaths.forEach { filePath ->
            var fileSuffix = ImageUrlUtils.getFileExtension(filePath) + ""
            // Only the jpeg test ignores case: an extension of "JPEG" becomes "jpg", while "PNG"
            // stays as it is.
            val lowerCase = fileSuffix.lowercase(Locale.CHINA)
            if (lowerCase == "jpeg") {
                fileSuffix = "jpg"
            }
            if (fileSuffix.contains("/")) {
                // forEach is inline, so this returns from uploadFiles itself, and then no file in
                // the list is uploaded.
                return Single.error(Exception("file type error"))
            }
            // The same path always maps to the same object name.
            val objectName = "${md5Hex(filePath)}.$fileSuffix"

            var cfgId: Long?=null
            val uploadSingle = requestToken(objectName, cfgId).flatMap { t ->
                val tokenData = t.data
                // A response without data fails this file, and through concat the whole batch.
                if (tokenData == null) {
                    Single.error<String>(UploadException())
                } else {
                    cfgId = tokenData.configId
                    // The token lifetime in seconds becomes an absolute epoch-millisecond expiry;
                    // 3600 gives now plus 3,600,000.
                    uploadFile(
                        filePath,
                        objectName,
                        tokenData.configId,
                        OssUpload.Credentials(
                            tokenData.ossType,
                            tokenData.expirySeconds * 1000 + System.currentTimeMillis(),
                            tokenData.accessKey,
                            tokenData.accessSecret,
                            tokenData.securityToken,
                            tokenData.uploadHost,
                            tokenData.filePath,
                            tokenData.region,
                            tokenData.bucket,
                            tokenData.accessUrl
                        )
                    )
                }
            }.observeOn(AndroidSchedulers.mainThread())
            // Each upload's outcome is delivered on the Android main thread.
            singles.add(uploadSingle)
        }
        // concat starts the next upload only after the previous one succeeds, so files go one at a
        // time and the first error ends the batch.
        return Single.concat(singles).toList()
    }


    private fun initSdk() {
        if (initialized) return
        // Setting the flag before OssSdk.init makes every later call skip it; the SDK's map
        // results are ignored.
        initialized = true
        OssSdk.init(
            ApplicationHolder.getApplication(),
            object : MapCallback {
                override fun onResult(key: String?, map: HashMap<String?, String?>?) {
                }
            }
        )
    }

    // The config id is not forwarded; the token is always requested without one.
    private fun requestToken(fileName: String, cfgId: Long?) = AppRetrofit.async4Api(
        OssApi::class.java
    ).flatMap {
        it.getUploadToken(fileName, null)
    }

    /**
     * Succeeds with the URL given to onMessage and fails with UploadException on onError; the
     * SDK's key, code and message are dropped.
     */
    private fun uploadFile(
        filePath: String,
        objectName: String,
        configId: Long,
        credentials: OssUpload.Credentials
    ) = Single.create<String> { emitter ->
        val ossUpload = OssUpload.Builder()
            .setFilePath(filePath)
            .setCredentials(credentials)
            .setEventCallback(object : EventCallback {
                override fun onMessage(key: String?, url: String) {
                    // These checks stop a late callback from emitting to a disposed subscriber; in
                    // RxJava 2 a stray onError would reach the global error handler.
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(url)
                    }
                }

                override fun onProgress(key: String?, progress: Int) {
                }

                override fun onError(key: String?, code: Int, msg: String?) {
                    if (!emitter.isDisposed) {
                        emitter.onError(UploadException())
                    }
                }
            }).setConfigId(configId).build()
        val key2 = objectName
        OssSdk.upload(key2, ossUpload)
    }

    private fun md5Hex(str1: String): String {
        // Bytes are joined with no separator into one lowercase hex string.
        return toHex(md5(str1), "")
    }

    private fun toHex(paramArrayOfByte: ByteArray, str: String): String {
        val stringBuilder = StringBuilder()
        for (b in paramArrayOfByte) {
            stringBuilder.append(Integer.toHexString(b.toInt() and 0xFF)).append(str)
        }
        return stringBuilder.toString()
    }

    // Falls back to the raw UTF-8 bytes when MD5 is unavailable.
    private fun md5(str: String): ByteArray {
        var messageDigest: MessageDigest? = null
        try {
            messageDigest = MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (messageDigest == null) {
            str.encodeToByteArray()
        } else {
            messageDigest.update(str.encodeToByteArray())
            messageDigest.digest()
        }
    }
}
