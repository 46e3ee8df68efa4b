/*
 * Extends the template data with the templates belonging to one group and a list of integer
 * positions marked hot. Both lists are stored and returned by reference without copying, and both
 * stay null until set, so callers must null-check them. Each accessor reports its start time to
 * Tracer.onMethodEnd before returning, just as the parent class does.
 */
package com.braletor.vakie.bean;

import com.velnonex.trace.Tracer;

import java.io.Serializable;
import java.util.List;

/**
 * 分组所有模板数据
 * The group itself (id, name, select, ...) as listGroup returns it has the fields of TemplateItem.
 */
public class TemplateGroup extends TemplateItem implements Serializable {
    private List<TemplateInfo> templateList;
    /**
     * Positions are kept apart from templateList, and nothing here checks that each one falls
     * inside that list's bounds. A caller indexing templateList with them must check the range
     * itself.
     */
    private List<Integer> hotTemplatePositionList;

    public TemplateGroup() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodEnd(TemplateGroup.class, "<init>", "()V", currentTimeMillis);
    }

    public List<TemplateInfo> getTemplateList() {
        long currentTimeMillis = System.currentTimeMillis();
        List<TemplateInfo> templateList = this.templateList;
        Tracer.onMethodEnd(TemplateGroup.class, "getTemplateList", "()LList;", currentTimeMillis);
        return templateList;
    }

    public void setTemplateList(List<TemplateInfo> templateList) {
        long currentTimeMillis = System.currentTimeMillis();
        this.templateList = templateList;
        Tracer.onMethodEnd(TemplateGroup.class, "setTemplateList", "(LList;)V", currentTimeMillis);
    }

    public List<Integer> getHotTemplatePositionList() {
        long currentTimeMillis = System.currentTimeMillis();
        List<Integer> hotTemplatePositionList = this.hotTemplatePositionList;
        Tracer.onMethodEnd(TemplateGroup.class, "getHotTemplatePositionList", "()LList;", currentTimeMillis);
        return hotTemplatePositionList;
    }

    public void setHotTemplatePositionList(List<Integer> hotTemplatePositionList) {
        long currentTimeMillis = System.currentTimeMillis();
        this.hotTemplatePositionList = hotTemplatePositionList;
        Tracer.onMethodEnd(TemplateGroup.class, "setHotTemplatePositionList", "(LList;)V", currentTimeMillis);
    }
}
