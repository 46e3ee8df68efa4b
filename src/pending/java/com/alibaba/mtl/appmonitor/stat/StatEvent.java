/*
 * Base for pooled monitoring events: fill loads type, page, monitor point and an optional argument
 * from a positional array, clean clears them for reuse, and toJSON writes them into a pooled JSON
 * object.
 */
package com.alibaba.mtl.appmonitor.stat;

import com.alibaba.mtl.appmonitor.c.ObjectPoolFactory;
import com.alibaba.mtl.appmonitor.c.PooledJsonObject;
import com.alibaba.mtl.appmonitor.c.Poolable;
import com.velnonex.hook.trace.timing.MethodTimer;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent implements Poolable {

	public int type;
	
	public String page;
	public String monitorPoint;
	public String arg;

	public StatEvent() {
		long start = System.currentTimeMillis();
		MethodTimer.record(StatEvent.class, "<init>", "()V", start);
	}
	
	public JSONObject toJSON(){
		long start = System.currentTimeMillis();
		// Subclasses add their own keys to the pooled object this returns.
		JSONObject obj = ObjectPoolFactory.getInstance().poll(PooledJsonObject.class);
		
		try {
			obj.put("page", this.page);
			obj.put("monitorPoint", monitorPoint);
			if(null != arg){
				obj.put("arg", arg);
			}
		} catch (JSONException e) {
			
		}
		
		MethodTimer.record(StatEvent.class, "a", "()LJSONObject;", start);
		return obj;
	}
	
	@Override
	public void clean() {
		long start = System.currentTimeMillis();
		type = 0;
		page = null;
		monitorPoint = null;
		arg = null;
		MethodTimer.record(StatEvent.class, "clean", "()V", start);
	}

	@Override
	public void fill(Object ... args) {
		long start = System.currentTimeMillis();
		// The first three entries must be an Integer and two Strings, or these casts throw.
		type = (Integer)args[0];
		page = (String)args[1];
		monitorPoint = (String)args[2];
		// A missing or null fourth entry leaves arg as it was, which is null only after clean.
		if(args.length > 3 && args[3] != null){
			arg = (String)args[3];
		}
		MethodTimer.record(StatEvent.class, "fill", "([LObject;)V", start);
	}
}
