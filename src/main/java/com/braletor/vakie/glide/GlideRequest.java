/*
 * Wraps Glide's RequestBuilder so that each chained call returns this subclass and is timed. Each
 * overridden parent method forwards to a same-named method ending in 2, which calls the parent
 * version and casts its result to GlideRequest. The cast relies on the parent handing back an
 * object of this class, since its builder methods return the builder itself or a clone of it. Both
 * layers time themselves, so one call to an overridden method gives two Tracer entries, with the
 * inner method ending in 2 logged first.
 */
package com.braletor.vakie.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.velnonex.trace.Tracer;

/**
 * Request builder of the app; every call is timed by {@link Tracer}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> 
    implements Cloneable {
  /**
   * Package-private: in the code here, GlideRequests.asType is where these builders are made.
   */
  GlideRequest(
      Glide glide,
      RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
    // Taken after super(...), which must come first, so the parent constructor is outside the
    // timing.
    long start = System.currentTimeMillis();
    Tracer.logTiming(GlideRequest.class, "<init>", "(LGlide;LRequestManager;LClass;LContext;)V",   start);
  }

  public GlideRequest<TranscodeType> apply2(BaseRequestOptions<?> requestOptions) {
    long start = System.currentTimeMillis();
    // Calling super.apply rather than apply keeps this from looping back into the override below,
    // which calls this method.
    GlideRequest<TranscodeType> returnInfo = (GlideRequest<TranscodeType>) super.apply(requestOptions);
    Tracer.logTiming(GlideRequest.class, "apply", "(LRequestOptions;)LGlideRequest;",   start);

    return returnInfo;
  }

  public GlideRequest<TranscodeType> error2(RequestBuilder<TranscodeType> arg0) {
    long start = System.currentTimeMillis();
    GlideRequest<TranscodeType> returnInfo = (GlideRequest<TranscodeType>) super.error(arg0);
    Tracer.logTiming(GlideRequest.class, "error", "(LRequestBuilder;)LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<TranscodeType> error(RequestBuilder arg0) {
    long start = System.currentTimeMillis();
    // error2 takes a typed builder, so the raw argument passes through an unchecked conversion.
    GlideRequest<TranscodeType> returnInfo = error2(arg0);
    Tracer.logTiming(GlideRequest.class, "error", "(LRequestBuilder;)LRequestBuilder;",   start);

    return returnInfo;
  }

  public GlideRequest<TranscodeType> transition2(TransitionOptions<?, ? super TranscodeType> arg0) {
    long start = System.currentTimeMillis();
    // Accepts transition options bound to any supertype of the transcode type, matching the
    // parent's bound.
    GlideRequest<TranscodeType> returnInfo = (GlideRequest<TranscodeType>) super.transition(arg0);
    Tracer.logTiming(GlideRequest.class, "transition", "(LTransitionOptions;)LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<TranscodeType> transition(TransitionOptions arg0) {
    long start = System.currentTimeMillis();
    GlideRequest<TranscodeType> returnInfo = transition2(arg0);
    Tracer.logTiming(GlideRequest.class, "transition", "(LTransitionOptions;)LRequestBuilder;",   start);

    return returnInfo;
  }

  public GlideRequest<TranscodeType> load2(String arg0) {
    long start = System.currentTimeMillis();
    GlideRequest<TranscodeType> returnInfo = (GlideRequest<TranscodeType>) super.load(arg0);
    Tracer.logTiming(GlideRequest.class, "load", "(LString;)LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<TranscodeType> load(String arg0) {
    long start = System.currentTimeMillis();
    // The static type of arg0 picks load2(String) here rather than load2(Object).
    GlideRequest<TranscodeType> returnInfo = load2(arg0);
    Tracer.logTiming(GlideRequest.class, "load", "(LString;)LRequestBuilder;",   start);

    return returnInfo;
  }

  public GlideRequest<TranscodeType> load2(Object arg0) {
    long start = System.currentTimeMillis();
    GlideRequest<TranscodeType> returnInfo = (GlideRequest<TranscodeType>) super.load(arg0);
    Tracer.logTiming(GlideRequest.class, "load", "(LObject;)LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<TranscodeType> load(Object arg0) {
    long start = System.currentTimeMillis();
    GlideRequest<TranscodeType> returnInfo = load2(arg0);
    Tracer.logTiming(GlideRequest.class, "load", "(LObject;)LRequestBuilder;",   start);

    return returnInfo;
  }

  /**
   * super.clone() is the parent's clone. It is called on super so that this class's clone() override
   * is not re-entered.
   */
  public GlideRequest<TranscodeType> clone2() {
    long start = System.currentTimeMillis();
    GlideRequest<TranscodeType> returnInfo = (GlideRequest<TranscodeType>) super.clone();
    Tracer.logTiming(GlideRequest.class, "clone", "()LGlideRequest;",   start);

    return returnInfo;
  }

  // Glide's clone returning a request builder.
  @Override
  public RequestBuilder<TranscodeType> clone() {
    // Routes through clone2, so clone() and clone2 both end in one super.clone() call.
    long start = System.currentTimeMillis();
    GlideRequest<TranscodeType> returnInfo = clone2();
    Tracer.logTiming(GlideRequest.class, "clone", "()LRequestBuilder;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> arg0) {
    long start = System.currentTimeMillis();
    // Chained through apply2 like the other builder calls, so the options reach the parent once,
    // through super.apply.
    GlideRequest<TranscodeType> returnInfo = apply2(arg0);
    Tracer.logTiming(GlideRequest.class, "apply", "(LRequestOptions;)LRequestBuilder;",   start);

    return returnInfo;
  }
}
