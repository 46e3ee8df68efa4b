package com.dordeno.mobile.platform.iap;

import b.a.Single;
import b.a.SingleEmitter;
import b.a.SingleOnSubscribe;

/**
 * Each subscriber to the wrapping Single gets its own observer bound to its own emitter.
 */
class ErrorWrappingSubscribe implements SingleOnSubscribe {

    final Single single;

    ErrorWrappingSubscribe(Single single) {
        this.single = single;
    }

    @Override
    public void subscribe(SingleEmitter emitter) throws Exception {
        single.b(new ErrorWrappingObserver(this, emitter));
    }
}
