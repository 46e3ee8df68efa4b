/*
 * Decides whether an event is sampled by asking child rules built from the JSON "extra" array,
 * falling back to this rule's own sampling check. Until parse adds children, match always uses
 * isSampled. Each method passes its start time to Tracer before returning.
 */
package com.alibaba.mtl.appmonitor.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.velnonex.trace.Tracer;

import org.json.JSONArray;
import org.json.JSONObject;

class CompositeRule extends CheckBoxProtocol<JSONObject> {
  /**
   * Null until parse meets an extra entry; order matters, since the first child giving a non-null
   * answer wins.
   */
  protected List<RuleItem> children;
  private String key;

  public CompositeRule(String paramString, int paramInt) {
    super(paramInt);
    long currentTimeMillis = System.currentTimeMillis();
    						this.key = paramString;
    Tracer.record(CompositeRule.class, "<init>", "(LString;I)V", currentTimeMillis);
   }

  public boolean match(int paramInt, Map<String, String> paramMap) {
    long currentTimeMillis = System.currentTimeMillis();
    if ((this.children != null) && (paramMap != null)) {
      for (RuleItem localRuleItem : this.children) {
        Boolean localBoolean = localRuleItem.match(paramInt, paramMap);
        // A null answer means the child has no opinion, so the next child is asked.
        if (localBoolean != null) {
          boolean result = localBoolean.booleanValue();
          Tracer.record(CompositeRule.class, "a", "(ILMap;)Z", currentTimeMillis);
          return result;
        }
      }

     }

    // no child rule decided, fall back to this rule's own check
    boolean result = isSampled(paramInt);
    Tracer.record(CompositeRule.class, "a", "(ILMap;)Z", currentTimeMillis);
    return result;
   }

  public void parse(JSONObject paramJSONObject) {
	  long currentTimeMillis = System.currentTimeMillis();
	  parseBase(paramJSONObject);
    try {
      JSONArray localJSONArray = paramJSONObject.optJSONArray("extra");
      if (localJSONArray != null) {
          for (int i = 0; i < localJSONArray.length(); i++) {
        	  JSONObject localJSONObject = localJSONArray.getJSONObject(i);

        	  // Each child starts from this rule's current sampleRate.
        	  RuleItem localRuleItem = new RuleItem(sampleRate);
        	  if (this.children == null) {
        		  this.children = new ArrayList();
        	  }
        	  // Added before parsing, so if parsing throws, this child stays and later entries are
        	  // skipped.
        	  this.children.add(localRuleItem);

        	  localRuleItem.parse(localJSONObject);
          }
        }
    }
    catch (Exception localException)
    {
     }
    Tracer.record(CompositeRule.class, "b", "(LJSONObject;)V", currentTimeMillis);
  }
}
