/*
 * Subscribes the wrapped Single again each time the outer Single created from it is subscribed,
 * and joins the two through an ErrorWrappingObserver.
 */
package com.dordeno.mobile.platform.iap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class ErrorWrappingSubscribe implements SingleOnSubscribe {

    final Single single;

    ErrorWrappingSubscribe(Single single) {
        this.single = single;
    }

    @Override
    public void subscribe(SingleEmitter emitter) throws Exception {
        single.subscribe(new ErrorWrappingObserver(this, emitter));
    }
}
