// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk;

import java.util.HashMap;

public interface IEditTemplateListener {
    Long getTemplateID(String templatePath);

    String getTemplatePath(Long templateID);

    String getTemplateExternalFile(long ttid, int subGroupId, int subItemID);

    void installTemplate(String templatePath);

    void onEventReport(String id, HashMap<String, String> data);
}
