/*
 * Implements the HybridService API by forwarding almost every call to the HybridExtService
 * returned by HybridExtServiceImpl.getInstance(). The one exception is business start-up
 * parameters, which go to the H5ParamParser singleton instead. Each method takes the wall-clock
 * time on entry, does its work, and then hands Tracer.traceMethod the method name, a type
 * descriptor and that start time. There is no try/finally, so a call that throws leaves no trace
 * entry. Sessions, pages and providers live in the delegate, and this class holds no state apart
 * from the delegate reference.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.service.HybridService;
import com.velnonex.trace.Tracer;

public class HybridServiceImpl extends H5CoreTarget implements HybridService {
    public static final String TAG = "H5Service";
    /**
     * Resolved once while the instance is being built, after super() has run. Every method here
     * except addBizStartUpParam and onRelease reads it, so the delegate must be obtainable at
     * construction time.
     */
    private HybridExtService mXYService = HybridExtServiceImpl.getInstance();

    public HybridServiceImpl() {
        super();
        // Taken after super() and the field initializer have finished, so the recorded span covers
        // none of the construction work.
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(HybridServiceImpl.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public HybridService addPluginConfig(H5PluginConfig config) {
        long currentTimeMillis = System.currentTimeMillis();
        this.mXYService.addPluginConfig(config);
        Tracer.traceMethod(HybridServiceImpl.class, "addPluginConfig", "(LH5PluginConfig;)LHybridService;", currentTimeMillis);
        return this;
    }

    @Override
    public void onRelease() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only the superclass release runs; the delegate is not told, so sessions and pages it
        // holds outlive this call.
        super.onRelease();
        Tracer.traceMethod(HybridServiceImpl.class, "onRelease", "()V", currentTimeMillis);
    }

    @Override
    public H5Page createPage(H5Context context, H5Bundle bundle) {
        long currentTimeMillis = System.currentTimeMillis();
        H5Page page = this.mXYService.createPage(context, bundle);
        Tracer.traceMethod(HybridServiceImpl.class, "createPage", "(LH5Context;LH5Bundle;)LH5Page;", currentTimeMillis);
        return page;
    }

    @Override
    public boolean startPage(H5Context context, H5Bundle params) {
        long currentTimeMillis = System.currentTimeMillis();
        // Unlike createPage, this asks the delegate to start the page and reports only whether it
        // did, with no page handed back.
        boolean started = this.mXYService.startPage(context, params);
        Tracer.traceMethod(HybridServiceImpl.class, "startPage", "(LH5Context;LH5Bundle;)Z", currentTimeMillis);
        return started;
    }

    @Override
    public void addBizStartUpParam(H5BizParam param) {
        long currentTimeMillis = System.currentTimeMillis();
        // Parameters land in the same H5ParamParser singleton that H5Container.parseMagicOptions
        // uses, not in the delegate.
        H5ParamParser.getInstance().addParam(param);
        Tracer.traceMethod(HybridServiceImpl.class, "addBizStartUpParam", "(LH5BizParam;)V", currentTimeMillis);
    }

    @Override
    public boolean addSession(H5Session session) {
        long currentTimeMillis = System.currentTimeMillis();
        // The boolean is whatever the delegate reports, for example whether the session was
        // accepted; no check is made here.
        boolean added = this.mXYService.addSession(session);
        Tracer.traceMethod(HybridServiceImpl.class, "addSession", "(LH5Session;)Z", currentTimeMillis);
        return added;
    }

    @Override
    public H5Session getSession(String id) {
        long currentTimeMillis = System.currentTimeMillis();
        H5Session session = this.mXYService.getSession(id);
        Tracer.traceMethod(HybridServiceImpl.class, "getSession", "(LString;)LH5Session;", currentTimeMillis);
        return session;
    }

    @Override
    public boolean removeSession(String id) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean removed = this.mXYService.removeSession(id);
        Tracer.traceMethod(HybridServiceImpl.class, "removeSession", "(LString;)Z", currentTimeMillis);
        return removed;
    }

    @Override
    public H5Session getTopSession() {
        long currentTimeMillis = System.currentTimeMillis();
        H5Session topSession = this.mXYService.getTopSession();
        Tracer.traceMethod(HybridServiceImpl.class, "getTopSession", "()LH5Session;", currentTimeMillis);
        return topSession;
    }

    @Override
    public boolean exitService() {
        long currentTimeMillis = System.currentTimeMillis();
        // The delegate decides what exiting means; this instance stays usable afterwards because
        // nothing here is cleared.
        boolean exited = this.mXYService.exitService();
        Tracer.traceMethod(HybridServiceImpl.class, "exitService", "()Z", currentTimeMillis);
        return exited;
    }

    @Override
    public H5ProviderManager getProviderManager() {
        long currentTimeMillis = System.currentTimeMillis();
        H5ProviderManager providerManager = this.mXYService.getProviderManager();
        Tracer.traceMethod(HybridServiceImpl.class, "getProviderManager", "()LH5ProviderManager;", currentTimeMillis);
        return providerManager;
    }
}
