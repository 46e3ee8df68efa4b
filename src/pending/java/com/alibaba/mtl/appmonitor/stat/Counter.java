/*
 * Accumulates a sum and a sample count per monitor point as a reusable pooled event; fill zeroes
 * both totals, add folds in each sample, and toJSON appends them to the base fields.
 */
package com.alibaba.mtl.appmonitor.stat;

import com.velnonex.hook.trace.timing.MethodTimer;
import org.json.JSONObject;

public class Counter extends StatEvent {
	public int count;
	public double value;

	public Counter() {
		long start = System.currentTimeMillis();
		MethodTimer.record(Counter.class, "<init>", "()V", start);
	}
	
	public synchronized void add(double value){
		long start = System.currentTimeMillis();
		// Two calls, add(2.5) then add(1.5), after fill leave value 4.0 and count 2.
		this.value += value;
		this.count ++;
		MethodTimer.record(Counter.class, "a", "(D)V", start);
	}
	
	@Override
	public synchronized JSONObject toJSON() {
		long start = System.currentTimeMillis();
		JSONObject _json = super.toJSON();
		try {
			_json.put("count", count);
			_json.put("value", value);
		}catch(Exception e){
			
		}
		MethodTimer.record(Counter.class, "a", "()LJSONObject;", start);
		return _json;
	}

	@Override
	public synchronized void fill(Object ... args) {
		long start = System.currentTimeMillis();
		super.fill(args);
		this.value = 0;
		this.count = 0;
		MethodTimer.record(Counter.class, "fill", "([LObject;)V", start);
	}
}
