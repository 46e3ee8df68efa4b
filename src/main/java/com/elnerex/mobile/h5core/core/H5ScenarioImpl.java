/*
 * Holds a named scenario together with the H5Data store that goes with it, and times each access
 * through Tracer.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5api.api.H5Scenario;
import com.elnerex.mobile.h5core.data.H5PrefData;
import com.velnonex.trace.Tracer;

public class H5ScenarioImpl implements H5Scenario {
    public static final String TAG = "H5Scenario";
    private H5Data data;
    private String name;

    public H5ScenarioImpl(String name) {
        long startTime = System.currentTimeMillis();
        setName(name);
        Tracer.logTiming(H5ScenarioImpl.class, "<init>", "(LString;)V", startTime);
    }

    @Override
    public H5Data getData() {
        long startTime = System.currentTimeMillis();
        H5Data h5Data = this.data;
        Tracer.logTiming(H5ScenarioImpl.class, "getData", "()LH5Data;", startTime);
        return h5Data;
    }

    @Override
    public void setData(H5Data publicData) {
        long startTime = System.currentTimeMillis();
        // Replaces the name-based store until the next setName call; a null argument is stored as
        // is.
        this.data = publicData;
        Tracer.logTiming(H5ScenarioImpl.class, "setData", "(LH5Data;)V", startTime);
    }

    @Override
    public String getName() {
        long startTime = System.currentTimeMillis();
        String str = this.name;
        Tracer.logTiming(H5ScenarioImpl.class, "getName", "()LString;", startTime);
        return str;
    }

    public void setName(String name) {
        long startTime = System.currentTimeMillis();
        this.name = name;
        // Renaming always replaces data with a new H5PrefData keyed by the new name, so anything
        // passed to setData earlier is dropped. Because the constructor goes through here, data is
        // set from the start.
        this.data = new H5PrefData(name);
        Tracer.logTiming(H5ScenarioImpl.class, "setName", "(LString;)V", startTime);
    }
}
