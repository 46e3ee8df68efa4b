/*
 * Wraps one RxJava source, a Single or an Observable depending on the constructor used, and chains
 * a caller's mapper onto it with flatMap. Each constructor fills only its own field, so request
 * needs the Single constructor and requestObservable the Observable one, since the other field
 * stays null.
 */
package com.braletor.plugin.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import com.velnonex.trace.Tracer;

public class RxRequestWrapper<T> {


    private Single<T> single;
    private Observable<T> observable;

    public RxRequestWrapper(Single<T> single) {
        long startmSec = System.currentTimeMillis();
        this.single = single;
        Tracer.logTiming(RxRequestWrapper.class, "<init>", "(LSingle;)V", startmSec);
    }

    public RxRequestWrapper(Observable<T> observable) {
        long startmSec = System.currentTimeMillis();
        this.observable = observable;
        Tracer.logTiming(RxRequestWrapper.class, "<init>", "(LObservable;)V", startmSec);
    }

    public final <R> Single<R> request(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        long startmSec = System.currentTimeMillis();
        // flatMap only assembles a new Single and the mapper runs once the caller subscribes, so
        // the span handed to Tracer.logTiming covers assembly, not the mapped work.
        Single<R> ret = single.flatMap(mapper);
        Tracer.logTiming(RxRequestWrapper.class, "request", "(LFunction;)LSingle;", startmSec);
        return ret;
    }

    public final <R> Observable<R> requestObservable(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        long startmSec = System.currentTimeMillis();
        Observable<R> ret = observable.flatMap(mapper);
        Tracer.logTiming(RxRequestWrapper.class, "requestObseable", "(LFunction;)LObservable;", startmSec);
        return ret;
    }

}
