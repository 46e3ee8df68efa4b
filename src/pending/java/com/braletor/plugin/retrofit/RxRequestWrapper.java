package com.braletor.plugin.retrofit;

import b.a.d.g;
import b.a.k;
import b.a.o;
import b.a.s;
import b.a.x;

import com.velnonex.trace.Tracer;

/**
 * Each constructor fills only one of the two source fields; the other stays null for the life of
 * the wrapper.
 */
public class RxRequestWrapper<T> {


    private s<T> single;
    private k<T> observable;

    public RxRequestWrapper(s<T> single) {
        long startmSec = System.currentTimeMillis();
        this.single = single;
        Tracer.logTiming(RxRequestWrapper.class, "<init>", "(LSingle;)V", startmSec);
    }

    public RxRequestWrapper(k<T> observable) {
        long startmSec = System.currentTimeMillis();
        this.observable = observable;
        Tracer.logTiming(RxRequestWrapper.class, "<init>", "(LObservable;)V", startmSec);
    }

    /**
     * Reads single, so use this only on a wrapper built with the first constructor.
     */
    public final <R> s<R> request(g<? super T, ? extends x<? extends R>> mapper) {
        long startmSec = System.currentTimeMillis();
        s<R> ret = single.a(mapper);
        Tracer.logTiming(RxRequestWrapper.class, "request", "(LFunction;)LSingle;", startmSec);
        return ret;
    }

    /**
     * Reads observable, so use this only on a wrapper built with the second constructor.
     */
    public final <R> k<R> requestObservable(g<? super T, ? extends o<? extends R>> mapper) {
        long startmSec = System.currentTimeMillis();
        k<R> ret = observable.b(mapper);
        Tracer.logTiming(RxRequestWrapper.class, "requestObseable", "(LFunction;)LObservable;", startmSec);
        return ret;
    }

}
