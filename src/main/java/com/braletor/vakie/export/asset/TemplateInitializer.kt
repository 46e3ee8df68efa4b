/*
 * Performs one-time setup of the template engine: it prepares storage info, registers
 * XytInfoMapper with XytApi, starts XySDKClient with a TemplateListener and two message string
 * resources, and then runs AssetInstaller. TemplateListener answers the SDK's lookups. It maps a
 * template path to its numeric id, an id back to its path, and a parent id plus group and item ids
 * to the path of a sub-template file. The lookups by id use XytApi.getXytInfo and return null when
 * it has no entry.
 */
package com.braletor.vakie.export.asset

import android.util.Log
import com.google.gson.Gson
import com.braletor.vakie.export.R
import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.mobile.component.template.TemplateInfo
import com.dordeno.mobile.component.template.EngineFuncProvider
import com.dordeno.mobile.component.template.XytApi
import com.dordeno.mobile.component.utils.StorageInfoManager
import com.dordeno.jallarix.sdk.IEditTemplateListener
import com.dordeno.jallarix.sdk.XySDKClient
import com.dordeno.jallarix.sdk.xyt.XytUtil
import java.io.File
import java.util.HashMap

object TemplateInitializer {
    /**
     * Set before any setup step runs and never reset, so later init2 calls return at once.
     */
    private var initialized = false

    /**
     * 初始化部分：xyt 初始化逻辑
     */
    @JvmStatic
    fun init2() {
        if (initialized) {
            return
        }
        initialized = true

        StorageInfoManager.getInstance().init(ApplicationHolder.getApplication(), ApplicationHolder.getAppName())

        XytApi.init(ApplicationHolder.getApplication(), XytInfoMapper)

        XySDKClient.getInstance()
            .init(
                ApplicationHolder.getApplication(),
                XySDKClient.VeSdkInitData.Builder()
                    .iEditTemplateListener(createTemplateListener())
                    .strIDPrjSaveFail(R.string.ve_msg_project_save_failed)
                    .strIDSdcardFull(R.string.ve_msg_low_memory_warning)
                    .build()
            )

        // Asset installation runs last, after storage, XytApi and the SDK are initialized.
        AssetInstaller().run()
    }

    private fun createTemplateListener(): IEditTemplateListener {
        return TemplateListener()
    }

    internal class TemplateListener : IEditTemplateListener {
        override fun getTemplateID(templatePath: String): Long? {
            return getTemplateIdFromPath(templatePath)
        }

        /**
         * The id comes from the file name, the text after the last separator and before the last
         * ".xyt", parsed by XytApi.ttidHexStrToLong: "/t/ABC.xyt" gives "ABC". With no separator,
         * lastIndexOf gives -1, so the name starts at index 0.
         */
        fun getTemplateIdFromPath(templatePath: String): Long {
            Log.d("getTemplateExternalFile", " getTemplateID templatePath=$templatePath")
            val index = templatePath.lastIndexOf(File.separator)
            val beginIndex = index + 1

            // 截取文件名作为模板的ttid
            val endIndex = templatePath.lastIndexOf(".xyt")
            // A path without ".xyt" gives id 0.
            if (endIndex < 0) {
                return 0
            }
            val ttidStr = templatePath.substring(beginIndex, endIndex)
            Log.d("getTemplateExternalFile", " getTemplateID ttidStr=$ttidStr")
            return XytApi.ttidHexStrToLong(ttidStr)
        }

        override fun installTemplate(templatePath: String) {
            throw UnsupportedOperationException("No Implementation")
        }

        /**
         * Null for a null id or an id that XytApi does not know.
         */
        override fun getTemplatePath(templateID: Long?): String? {
            var templatePath: String? = null
            if (templateID == null) {
                return templatePath
            }
            val xytInfo = XytApi.getXytInfo(templateID)
            if (xytInfo != null) {
                Log.d(
                    "getTemplateExternalFile",
                    "IEditTemplateListener getTemplatePath xytInfo.filePath=" + xytInfo.filePath
                )
                return xytInfo.filePath
            }
            return templatePath
        }

        override fun getTemplateExternalFile(
            ttid: Long,
            subGroupId: Int,
            subItemID: Int
        ): String? {
            var externalFileName: String? = null

            // 根据父模板 id 获取子模板信息
            Log.d("getTemplateExternalFile", "IEditTemplateListener getTemplateExternalFile=")
            val xytInfo = XytApi.getXytInfo(ttid) ?: return externalFileName
            Log.d("getTemplateExternalFile", "IEditTemplateListener xytInfo=" + xytInfo.extraInfo)
            Log.d(
                "getTemplateExternalFile",
                "IEditTemplateListener templateID=$ttid,subTemplateID=$subGroupId,fileID=$subItemID"
            )
            val xytExtraInfoList = XytApi.parseExtraInfo(xytInfo.extraInfo)
            // A null or empty list means the parent has no sub-template files, so null is
            // returned.
            if (xytExtraInfoList == null || xytExtraInfoList.size == 0) {
                return externalFileName
            }
            // The first entry matching both fileID and subTemplateID wins; the break skips any
            // later match.
            for (xytExtraInfo in xytExtraInfoList) {
                Log.d(
                    "getTemplateExternalFile",
                    "IEditTemplateListener xytExtraInfo=" + Gson().toJson(xytExtraInfo)
                )
                // 根据 subItemID 和 subGroupId 从父模板加载子模板
                if (xytExtraInfo.fileID == subItemID && xytExtraInfo.subTemplateID == subGroupId) {
                    val rootPath = xytInfo.filePath
                    val fileName = xytInfo.fileName
                    // Removing the parent's file name from its path leaves its folder: "/t/p.xyt"
                    // with name "p.xyt" gives "/t/", and the entry's file name is appended to
                    // that. Every occurrence of the name is removed, not just the last.
                    val realPath: String = rootPath.replace(fileName, /*replacement*/"")
                    externalFileName = realPath + xytExtraInfo.fileName
                    Log.d(
                        "getTemplateExternalFile",
                        "IEditTemplateListener extraFile=$externalFileName"
                    )
                    break
                }
            }
            return externalFileName
        }

        override fun onEventReport(id: String, data: HashMap<String, String>) {
            // Events are not reported.
        }
    }

    /**
     * Copies the fields that XytUtil.getXytExtInfo reads from a template file into a new
     * TemplateInfo, or returns null when XytUtil finds nothing for the path.
     */
    internal object XytInfoMapper : EngineFuncProvider {
        override fun getTemplateInfo(path: String?): TemplateInfo? {
            val xytExtInfo = XytUtil.getXytExtInfo(path)
            if (xytExtInfo != null) {
                val xytInfo = TemplateInfo()
                xytInfo.extraInfo = xytExtInfo.extraInfo
                xytInfo.templateType = xytExtInfo.templateType
                xytInfo.ttidLong = xytExtInfo.ttidLong
                xytInfo.title = xytExtInfo.title
                xytInfo.catagoryId = xytExtInfo.catagoryID
                xytInfo.version = xytExtInfo.version
                xytInfo.layoutFlag = xytExtInfo.layoutFlag
                xytInfo.streamWidth = xytExtInfo.streamWidth
                xytInfo.streamHeight = xytExtInfo.streamHeight
                xytInfo.needDownload = xytExtInfo.needDownload
                xytInfo.configureCount = xytExtInfo.configureCount
                return xytInfo
            }
            return null
        }
    }
}
