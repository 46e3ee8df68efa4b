/*
 * Configures Glide for the app: it turns off manifest module lookup and sets the decode format
 * used by requests that do not set their own.
 */
package com.braletor.vakie.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.velnonex.trace.Tracer;

/**
 * Glide module of the app; decodes images as RGB_565 by default.
 */
public class GlideOptionsModule extends AppGlideModule {
  public GlideOptionsModule() {
    super();
    long start = System.currentTimeMillis();
    Tracer.logTiming(GlideOptionsModule.class, "<init>", "()V",   start);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Returning false tells Glide not to parse the manifest for modules. The timing call gets the
    // current time as its start, so it measures nothing before it.
    Tracer.logTiming(GlideOptionsModule.class, "isManifestParsingEnabled", "()Z",   System.currentTimeMillis());
    return false;
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    long start = System.currentTimeMillis();
    // PREFER_RGB_565 uses 2 bytes a pixel instead of the 4 of ARGB_8888 where the image allows it,
    // and Glide may fall back for images with transparency.
    builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    Log.e("SlideGlideModule", "applyOptions");
    Tracer.logTiming(GlideOptionsModule.class, "applyOptions", "(LContext;LGlideBuilder;)V",   start);
  }
}
