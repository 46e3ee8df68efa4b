/*
 * Wraps an Observable or Single so that each subscription is registered with a Binder when it
 * starts and unregistered when it ends. The Binder receives the subscription's Disposable and
 * returns an undo action. doFinally runs that action on completion, error or disposal, so a
 * registration never outlives its stream. A null binder makes both apply methods return the
 * upstream unchanged.
 */
package com.velnonex.rxlifehelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Hands every subscription of a stream to a binder, which disposes it when its end (lifecycle
 * event, view detach, newer stream of the same tag) comes. A disposed stream signals nothing more.
 */
public class LifeTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T> {

    interface Binder {
        /** Disposes d at the end; returns what undoes the binding once the stream has ended. */
        Runnable bind(Disposable d);
    }

    private final Binder binder;

    LifeTransformer(Binder binder) {
        this.binder = binder;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        if (binder == null) return upstream;
        // One binding per subscription
        return Observable.defer(() -> {
            // A one-slot array gives the lambdas a final holder, which doOnSubscribe fills and
            // doFinally later reads.
            final Runnable[] unbind = new Runnable[1];
            return upstream.doFinally(() -> {
                if (unbind[0] != null) unbind[0].run();
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable d) {
                    unbind[0] = binder.bind(d);
                }
            });
        });
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        if (binder == null) return upstream;
        // The same pairing as the Observable version, made once per Single subscription.
        return Single.defer(() -> {
            final Runnable[] unbind = new Runnable[1];
            return upstream.doFinally(() -> {
                if (unbind[0] != null) unbind[0].run();
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable d) {
                    unbind[0] = binder.bind(d);
                }
            });
        });
    }
}
