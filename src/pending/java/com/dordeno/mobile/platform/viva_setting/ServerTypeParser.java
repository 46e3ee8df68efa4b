package com.dordeno.mobile.platform.viva_setting;

import com.velnonex.trace.Tracer;

public class ServerTypeParser {
    public ServerTypeParser() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(ServerTypeParser.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Compares against exact, case-sensitive constant names. Null, empty or unknown input falls
     * back to Production. For example, "QA" gives QA, but "qa" gives Production.
     */
    public static FunctionConsumer parseServerType(String serverType){
        long currentTimeMillis = System.currentTimeMillis();
        if(FunctionConsumer.QA.name().equals(serverType)){
            FunctionConsumer functionConsumer = FunctionConsumer.QA;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }else if(FunctionConsumer.QA_ABROAD.name().equals(serverType)){
            FunctionConsumer functionConsumer = FunctionConsumer.QA_ABROAD;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }else if(FunctionConsumer.QA_XJP.name().equals(serverType)){
            FunctionConsumer functionConsumer = FunctionConsumer.QA_XJP;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }else if(FunctionConsumer.PreProduction.name().equals(serverType)){
            FunctionConsumer functionConsumer = FunctionConsumer.PreProduction;
            Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
            return functionConsumer;
        }
        FunctionConsumer functionConsumer = FunctionConsumer.Production;
        Tracer.logTiming(ServerTypeParser.class, "getServerType", "(LString;)LServerType;", currentTimeMillis);
        return functionConsumer;
    }
}
