/*
 * Extends Glide's RequestManager so that the builders it hands out are GlideRequest objects and
 * each call is timed. as() is overridden to build a GlideRequest through asType. The parent's
 * asBitmap, asGif, asDrawable and load(String) build their builders through as(), which is why the
 * casts in the methods ending in 2 hold. As in GlideRequest, each override forwards to a method
 * ending in 2 that calls the parent and casts, so one call is timed twice. setRequestOptions keeps
 * the manager's stored options of type AppRequestOptions.
 */
package com.braletor.vakie.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.velnonex.trace.Tracer;

/**
 * Request manager of the app that hands out {@link GlideRequest}s; every call is timed by {@link Tracer}.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
    // Read after the parent constructor, which has to run first, so that work is not timed.
    long start = System.currentTimeMillis();
    Tracer.logTiming(GlideRequests.class, "<init>", "(LGlide;LLifecycle;LRequestManagerTreeNode;LContext;)V",   start);
  }

  public <ResourceType> GlideRequest<ResourceType> asType(
      Class<ResourceType> resourceClass) {
    long start = System.currentTimeMillis();
    // Uses the parent's glide and context fields, with this manager as the owner of the request.
    GlideRequest<ResourceType> returnInfo = new GlideRequest<>(glide, this, resourceClass, context);
    Tracer.logTiming(GlideRequests.class, "as", "(LClass;)LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    long start = System.currentTimeMillis();
    GlideRequest<ResourceType> returnInfo = asType(resourceClass);
    Tracer.logTiming(GlideRequests.class, "as", "(LClass;)LRequestBuilder;",   start);

    return returnInfo;
  }

  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    long start = System.currentTimeMillis();
    // Options already of type AppRequestOptions are stored as given. Any other options go through
    // applyOptions on a new AppRequestOptions, so the stored object has that type in both
    // branches.
    if (toSet instanceof AppRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new AppRequestOptions().applyOptions(toSet));
    }
    Tracer.logTiming(GlideRequests.class, "setRequestOptions", "(LRequestOptions;)V",   start);

  }

  public GlideRequest<Bitmap> asBitmap2() {
    long start = System.currentTimeMillis();
    // super.asBitmap goes through as(Bitmap.class), which lands in asType above, so the result is
    // a GlideRequest.
    GlideRequest<Bitmap> returnInfo = (GlideRequest<Bitmap>) super.asBitmap();
    Tracer.logTiming(GlideRequests.class, "asBitmap", "()LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<Bitmap> asBitmap() {
    long start = System.currentTimeMillis();
    GlideRequest<Bitmap> returnInfo = asBitmap2();
    Tracer.logTiming(GlideRequests.class, "asBitmap", "()LRequestBuilder;",   start);

    return returnInfo;
  }

  public GlideRequest<GifDrawable> asGif2() {
    long start = System.currentTimeMillis();
    GlideRequest<GifDrawable> returnInfo = (GlideRequest<GifDrawable>) super.asGif();
    Tracer.logTiming(GlideRequests.class, "asGif", "()LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<GifDrawable> asGif() {
    long start = System.currentTimeMillis();
    GlideRequest<GifDrawable> returnInfo = asGif2();
    Tracer.logTiming(GlideRequests.class, "asGif", "()LRequestBuilder;",   start);

    return returnInfo;
  }

  public GlideRequest<Drawable> asDrawable2() {
    long start = System.currentTimeMillis();
    GlideRequest<Drawable> returnInfo = (GlideRequest<Drawable>) super.asDrawable();
    Tracer.logTiming(GlideRequests.class, "asDrawable", "()LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<Drawable> asDrawable() {
    long start = System.currentTimeMillis();
    GlideRequest<Drawable> returnInfo = asDrawable2();
    Tracer.logTiming(GlideRequests.class, "asDrawable", "()LRequestBuilder;",   start);

    return returnInfo;
  }

  public GlideRequest<Drawable> load2(String arg0) {
    long start = System.currentTimeMillis();
    // In the parent, load(String) builds a drawable request through asDrawable() and then loads on
    // it, so this call also passes through the overridden asDrawable and GlideRequest.load, each
    // of them timed.
    GlideRequest<Drawable> returnInfo = (GlideRequest<Drawable>) super.load(arg0);
    Tracer.logTiming(GlideRequests.class, "load", "(LString;)LGlideRequest;",   start);

    return returnInfo;
  }

  @Override
  public RequestBuilder<Drawable> load(String arg0) {
    long start = System.currentTimeMillis();
    GlideRequest<Drawable> returnInfo = load2(arg0);
    Tracer.logTiming(GlideRequests.class, "load", "(LString;)LRequestBuilder;",   start);

    return returnInfo;
  }

  @Override
  public RequestManager applyDefaultRequestOptions(RequestOptions arg0) {
    long start = System.currentTimeMillis();
    GlideRequests returnInfo = applyDefaultRequestOptions2(arg0);
    Tracer.logTiming(GlideRequests.class, "applyDefaultRequestOptions", "(LRequestOptions;)LRequestManager;",   start);

    return (GlideRequests) returnInfo;
  }

  public GlideRequests applyDefaultRequestOptions2(RequestOptions arg0) {
    long start = System.currentTimeMillis();
    // The parent applies the options to its defaults and returns the manager itself, which here is
    // a GlideRequests, so the cast holds.
    GlideRequests returnInfo = (GlideRequests) super.applyDefaultRequestOptions(arg0);
    Tracer.logTiming(GlideRequests.class, "applyDefaultRequestOptions", "(LRequestOptions;)LGlideRequests;",   start);

    return returnInfo;
  }
}
