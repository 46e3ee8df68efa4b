/*
 * Converts a server-type string into a ServerType constant by comparing it with the names of QA,
 * QA_ABROAD, QA_XJP and PreProduction in turn, and uses Production for anything else. Each call
 * passes its start time to Tracer before returning.
 */
package com.dordeno.mobile.platform.viva_setting;

import com.velnonex.trace.Tracer;

public class ServerTypeParser {
    public ServerTypeParser() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(ServerTypeParser.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * The match is exact and case-sensitive because it uses name().equals(serverType). For
     * example, "QA" gives QA, but "qa", an empty string or null falls through to Production.
     */
    public static ServerType parseServerType(String serverType){
        long currentTimeMillis = System.currentTimeMillis();
        if(ServerType.QA.name().equals(serverType)){
            ServerType functionConsumer = ServerType.QA;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }else if(ServerType.QA_ABROAD.name().equals(serverType)){
            ServerType functionConsumer = ServerType.QA_ABROAD;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }else if(ServerType.QA_XJP.name().equals(serverType)){
            ServerType functionConsumer = ServerType.QA_XJP;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }else if(ServerType.PreProduction.name().equals(serverType)){
            ServerType functionConsumer = ServerType.PreProduction;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }
        // Production is the fallback, so a missing or misspelled setting always selects it rather
        // than failing.
        ServerType functionConsumer = ServerType.Production;
        Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
        return functionConsumer;
    }
}
