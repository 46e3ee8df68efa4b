/*
 * Initializes the template SDK once per process and gives it callbacks that convert between
 * template IDs and .xyt file paths. initIfNeed sets its guard flag first, then registers the app
 * and EngineInfoProvider, initializes XySDKClient with a new TemplateListener and two message
 * string resources, and finally runs AssetsCopyThread. TemplateListener answers the SDK's ID, path
 * and external-file queries through calls on e, while EngineInfoProvider turns XytUtil's extension
 * info into XytEngineInfo.
 */
package com.braletor.vakie.export.assets

import android.util.Log
import com.google.gson.Gson
import com.braletor.vakie.export.R
import com.braletor.vakie.utils.ApplicationHolder.getApplication
import com.braletor.vakie.utils.ApplicationHolder.getAppName
import com.dordeno.mobile.component.template.XytEngineInfo
import com.dordeno.mobile.component.template.a_2
import com.dordeno.mobile.component.template.e
import com.dordeno.mobile.component.utils.h
import com.dordeno.jallarix.sdk.IEditTemplateListener
import com.dordeno.jallarix.sdk.XySDKClient
import com.dordeno.jallarix.sdk.xyt.XytUtil
import java.io.File

object TemplateSdk {

    @JvmStatic
    fun initIfNeed() {

        if (initialized) {
            return
        }
        // Set before any setup step, so if a later step throws, further calls still return early
        // and setup is not retried.
        initialized = true

        h.a().a(getApplication(), getAppName())
        e.a(getApplication(), EngineInfoProvider)

        val veSdkInitData = XySDKClient.VeSdkInitData.Builder()
            .iEditTemplateListener(editTemplateListener)
            .strIDPrjSaveFail(R.string.ve_msg_project_save_failed)
            .strIDSdcardFull(R.string.ve_msg_low_memory_warning)
            .build()

        XySDKClient.getInstance().init(getApplication(), veSdkInitData)

        AssetsCopyThread().run()

    }

    /**
     * Only ever set to true, so initialization runs at most once.
     */
    private var initialized = false

    /**
     * 内置模板不需要实现的功能不在这里写
     */
    private val editTemplateListener: IEditTemplateListener
        get() = TemplateListener()


    /**
     * Handles only lookups for built-in templates; installing templates and reporting events are
     * not supported.
     */
    private class TemplateListener : IEditTemplateListener {

        override fun getTemplateID(templatePath: String): Long {
            Log.d("getTemplateExternalFile", " getTemplateID templatePath=$templatePath")
            // For "/tpl/123.xyt", start is the index after the last separator and end is the index
            // of ".xyt", so the ID text is "123". With no separator, lastIndexOf gives -1 and
            // start becomes 0.
            val start = templatePath.lastIndexOf(File.separator) + 1
            val end = templatePath.lastIndexOf(".xyt")
            // A path without ".xyt" maps to ID 0 instead of being resolved.
            if (end < 0) {
                return 0
            }
            val ttidStr = templatePath.substring(start, end)
            Log.d("getTemplateExternalFile", " getTemplateID ttidStr=$ttidStr")
            return e.a(ttidStr)
        }

        override fun getTemplatePath(templateID: Long?): String? {
            // A null ID gives a null path without any lookup.
            templateID ?: return null
            val xytInfo = e.b(templateID)
            if (xytInfo != null) {
                Log.d("getTemplateExternalFile", "IEditTemplateListener getTemplatePath xytInfo.filePath="+ xytInfo.filePath)
                return xytInfo.filePath
            }
            return null
        }

        override fun getTemplateExternalFile(templateID: Long, groupID: Int, fileID: Int): String? {
            Log.d("getTemplateExternalFile", "IEditTemplateListener getTemplateExternalFile=")
            val xytInfo = e.b(templateID)
            xytInfo ?: return null
            Log.d("getTemplateExternalFile", "IEditTemplateListener xytInfo=" + xytInfo.extraInfo)
            Log.d("getTemplateExternalFile", "IEditTemplateListener templateID=$templateID,subTemplateID=$groupID,fileID=$fileID")
            val xytExtraInfoList = e.b(xytInfo.extraInfo)
            // An empty or missing extra-info list means no external file for any group or file ID.
            if (xytExtraInfoList == null || xytExtraInfoList.size == 0) return null
            for (info in xytExtraInfoList) {
                Log.d("getTemplateExternalFile", "IEditTemplateListener xytExtraInfo=" + Gson().toJson(info))
                // The first entry whose fileID and subTemplateID both match wins. Its path keeps
                // the template's directory: with filePath "/t/abc.xyt", fileName "abc.xyt" and an
                // entry fileName "bg.png", the result is "/t/bg.png". The !! throws if filePath is
                // null.
                if (info.fileID == fileID && info.subTemplateID == groupID) {
                    //外部文件路径通过真实模板路径取得
                    val extraFile = xytInfo.filePath!!.replace(xytInfo.fileName, "") + info.fileName
                    Log.d("getTemplateExternalFile", "IEditTemplateListener extraFile=$extraFile")
                    return extraFile
                }
            }
            return null
        }

        override fun installTemplate(templatePath: String) {
            /**
             * 内置模板不支持动态安装的就不用实现此功能
             */
            throw UnsupportedOperationException("No Implementation")
        }

        // The body is empty, so every reported event is discarded.
        override fun onEventReport(eventId: String, map: HashMap<String, String>) {
            // for custom event report
        }

    }

    /**
     * Registered through e.a in initIfNeed. It copies all eleven fields of XytUtil's extension
     * info into a new XytEngineInfo, or returns null when the file yields none.
     */
    private object EngineInfoProvider : a_2 {
        override fun getXytEngineInfo(filePath: String?): XytEngineInfo? {
            val xytExtInfo = XytUtil.getXytExtInfo(filePath)
            if (xytExtInfo != null) {
                val extraInfo = XytEngineInfo()
                extraInfo.c = xytExtInfo.extraInfo
                extraInfo.a = xytExtInfo.templateType
                extraInfo.b = xytExtInfo.ttidLong
                extraInfo.d = xytExtInfo.title
                extraInfo.e = xytExtInfo.catagoryID
                extraInfo.f = xytExtInfo.version
                extraInfo.g = xytExtInfo.layoutFlag
                extraInfo.h = xytExtInfo.streamWidth
                extraInfo.i = xytExtInfo.streamHeight
                extraInfo.j = xytExtInfo.needDownload
                extraInfo.k = xytExtInfo.configureCount
                return extraInfo
            }
            return null
        }
    }

}
