/*
 * Chooses between two preview fragments by a remote config flag, reports the choice as an event,
 * and passes every argument unchanged to the chosen factory.
 */
package com.braletor.vakie.expdisplay

import androidx.fragment.app.Fragment
import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.bean.Template
import com.braletor.vakie.bean.VakieConfigData
import com.braletor.vakie.event.EventRecorder
import java.util.ArrayList

class PreviewFragmentHelp {
    companion object {
        fun newIns(
                projectMine: ProjectMine? = null,
                templateId: String? = null,
                template: Template,
                paths: ArrayList<String>,
                param: String?
        ): Fragment {
            // Comparing with true turns a missing config instance or a null answer into false, so
            // PreviewFragment is the fallback.
            val openABForChangeTemplate = VakieConfigData.getIns()?.isOpenABForChangeTemplate()==true
            EventRecorder.reportReplaceAfter(openABForChangeTemplate)
            return if (openABForChangeTemplate)
                PreviewFragment2.newIns(projectMine, templateId, template, paths,param)
            else
                PreviewFragment.newIns(projectMine, templateId, template, paths,param)
        }
    }
}
