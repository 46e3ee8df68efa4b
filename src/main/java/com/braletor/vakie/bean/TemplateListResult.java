/*
 * Pairs a list of templates with a list of integer positions marked as hot. Both lists are stored
 * and returned as given, and nothing here checks that a position falls inside templateList.
 */
package com.braletor.vakie.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateListResult implements Serializable {
  private List<TemplateInfo> templateList;
  private List<Integer> hotTemplatePositionList;

  public List<TemplateInfo> getTemplateList() {
    return templateList;
  }

  public void setTemplateList(List<TemplateInfo> templateList) {
    this.templateList = templateList;
  }

  public List<Integer> getHotTemplatePositionList() {
    return hotTemplatePositionList;
  }

  public void setHotTemplatePositionList(List<Integer> hotTemplatePositionList) {
    this.hotTemplatePositionList = hotTemplatePositionList;
  }
}
