/*
 * Extends Glide's RequestOptions so builder calls can keep the AppRequestOptions type. Every
 * public RequestOptions override forwards to a matching method ending in Options, which calls the
 * superclass implementation and casts the result back to AppRequestOptions; the override then
 * hands that same object back under the wider type. The Options methods call super rather than the
 * override, which is what keeps each pair from calling into each other without end. Because both
 * layers call Tracer.logTiming, one call through an override yields two trace calls, the inner
 * with a GlideOptions descriptor and the outer with a RequestOptions one.
 */
package com.braletor.vakie.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velnonex.trace.Tracer;

/**
 * The Glide library specific extension of {@link RequestOptions}.
 */
@SuppressWarnings({"unused", "deprecation"})
public final class AppRequestOptions extends RequestOptions implements Cloneable {

  // Glide accepts a multiplier from 0 to 1 and throws IllegalArgumentException outside it; 0.5 on
  // a 400 by 300 target decodes at 200 by 150.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = sizeMultiplierOptions(value);
    Tracer.logTiming(AppRequestOptions.class, "sizeMultiplier", "(F)LRequestOptions;", startmSec);
    return ret;
  }

  // The flag goes unchanged to useAnimationPoolOptions; the object returned is the same one
  // sizeMultiplierOptions-style casting produces, typed here as RequestOptions.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions useAnimationPool(boolean value) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = useAnimationPoolOptions(value);
    Tracer.logTiming(AppRequestOptions.class, "useAnimationPool", "(Z)LRequestOptions;", startmSec);
    return ret;
  }

  // The strategy decides what Glide writes to and reads from its disk cache for this load;
  // DiskCacheStrategy.NONE, for example, uses no disk cache at all.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = diskCacheStrategyOptions(strategy);
    Tracer.logTiming(AppRequestOptions.class, "diskCacheStrategy", "(LDiskCacheStrategy;)LRequestOptions;", startmSec);
    return ret;
  }

  // Priority tells Glide how to order this load relative to other loads waiting to run.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions priority(@NonNull Priority priority) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = priorityOptions(priority);
    Tracer.logTiming(AppRequestOptions.class, "priority", "(LPriority;)LRequestOptions;", startmSec);
    return ret;
  }

  // The id names a drawable shown while the load runs; @DrawableRes is checked by lint, not at run
  // time.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions placeholder(@DrawableRes int resourceId) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = placeholderOptions(resourceId);
    Tracer.logTiming(AppRequestOptions.class, "placeholder", "(I)LRequestOptions;", startmSec);
    return ret;
  }

  // The drawable named here is shown when the load fails.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions error(@DrawableRes int resourceId) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = errorOptions(resourceId);
    Tracer.logTiming(AppRequestOptions.class, "error", "(I)LRequestOptions;", startmSec);
    return ret;
  }

  // With true the load bypasses Glide's memory cache; disk caching is still governed by
  // diskCacheStrategy.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions skipMemoryCache(boolean skip) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = skipMemoryCacheOptions(skip);
    Tracer.logTiming(AppRequestOptions.class, "skipMemoryCache", "(Z)LRequestOptions;", startmSec);
    return ret;
  }

  // Fixes the decode size instead of measuring the target; override(100, 100) decodes at 100 by
  // 100 whatever size the view has.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions override(int width, int height) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = overrideOptions(width, height);
    Tracer.logTiming(AppRequestOptions.class, "override", "(II)LRequestOptions;", startmSec);
    return ret;
  }

  // The key is mixed into Glide's cache key, so the same model with a different signature misses
  // entries cached under the old one.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions signature(@NonNull Key key) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = signatureOptions(key);
    Tracer.logTiming(AppRequestOptions.class, "signature", "(LKey;)LRequestOptions;", startmSec);
    return ret;
  }

  // Returns an independent copy whose later changes leave this instance untouched; the copy is
  // built in cloneOptions.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions clone() {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = cloneOptions();
    Tracer.logTiming(AppRequestOptions.class, "clone", "()LRequestOptions;", startmSec);
    return ret;
  }

  // Stores value under option for this load, replacing any value set earlier for the same option.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public <T> RequestOptions set(
      @NonNull com.bumptech.glide.load.Option<T> option,
      @NonNull T value) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = setOptions(option, value);
    Tracer.logTiming(AppRequestOptions.class, "set", "(LOption;LObject;)LRequestOptions;", startmSec);
    return ret;
  }

  // Limits the resource class Glide decodes into, for instance Bitmap.class.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions decode(@NonNull Class<?> resourceClass) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = decodeOptions(resourceClass);
    Tracer.logTiming(AppRequestOptions.class, "decode", "(LClass;)LRequestOptions;", startmSec);
    return ret;
  }

  // The value is a time in microseconds used to pick a video frame; 2000000 selects the frame at
  // two seconds, and the annotation marks negative values as out of range.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions frame(@IntRange(from = 0) long value) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = frameOptions(value);
    Tracer.logTiming(AppRequestOptions.class, "frame", "(J)LRequestOptions;", startmSec);
    return ret;
  }

  // DecodeFormat picks the bitmap configuration, such as ARGB_8888 with alpha or RGB_565 at two
  // bytes per pixel instead of four.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat format) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = formatOptions(format);
    Tracer.logTiming(AppRequestOptions.class, "format", "(LDecodeFormat;)LRequestOptions;", startmSec);
    return ret;
  }

  // The strategy decides how far the source is scaled down while decoding to reach the requested
  // size.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = downsampleOptions(strategy);
    Tracer.logTiming(AppRequestOptions.class, "downsample", "(LDownsampleStrategy;)LRequestOptions;", startmSec);
    return ret;
  }

  // Optional transformations are applied only to resource types they support and are skipped for
  // the rest instead of making Glide throw.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions optionalCenterCrop() {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = optionalCenterCropOptions();
    Tracer.logTiming(AppRequestOptions.class, "optionalCenterCrop", "()LRequestOptions;", startmSec);
    return ret;
  }

  // Scales the image to fit inside the target while keeping its aspect ratio, skipping resource
  // types it cannot handle.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions optionalFitCenter() {
      long startmSec = System.currentTimeMillis();
      AppRequestOptions ret = optionalFitCenterOptions();
      Tracer.logTiming(AppRequestOptions.class, "optionalFitCenter", "()LRequestOptions;", startmSec);
      return ret;
    }

  // Unlike optionalFitCenter above, this form is not skipped for unsupported resource types.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions fitCenter() {
      long startmSec = System.currentTimeMillis();
      AppRequestOptions ret = fitCenterOptions();
      Tracer.logTiming(AppRequestOptions.class, "fitCenter", "()LRequestOptions;", startmSec);
      return ret;
    }

  // Center inside only ever scales down: a 200 by 100 image in a 400 by 400 target stays 200 by
  // 100, while an 800 by 400 one becomes 400 by 200.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions optionalCenterInside() {
      long startmSec = System.currentTimeMillis();
      AppRequestOptions ret = optionalCenterInsideOptions();
      Tracer.logTiming(AppRequestOptions.class, "optionalCenterInside", "()LRequestOptions;", startmSec);
      return ret;
    }

  // Crops the image to a circle; the area outside the circle is left transparent.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions circleCrop() {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = circleCropOptions();
    Tracer.logTiming(AppRequestOptions.class, "circleCrop", "()LRequestOptions;", startmSec);
    return ret;
  }

  // Registers the given Bitmap transformation for this load through transformOptions; the
  // unchecked suppression covers the generic types involved.
  @SuppressWarnings({"unchecked", "CheckResult"})
  @NonNull
  @Override
  public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = transformOptions(transformation);
    Tracer.logTiming(AppRequestOptions.class, "transform", "(LTransformation;)LRequestOptions;", startmSec);
    return ret;
  }

  // Copies into this instance each option that the other object has set and leaves the rest as
  // they were.
  @SuppressWarnings({"unchecked", "CheckResult"})
  @NonNull
  @Override
  public RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = applyOptions(options);
    Tracer.logTiming(AppRequestOptions.class, "apply", "(LRequestOptions;)LRequestOptions;", startmSec);
    return ret;
  }

  // Once locked, further changes make Glide throw unless autoClone is enabled, in which case they
  // land on a fresh clone.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions lock() {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = lockOptions();
    Tracer.logTiming(AppRequestOptions.class, "lock", "()LRequestOptions;", startmSec);
    return ret;
  }

  // Also locks this instance, so each later change returns a modified clone and this object keeps
  // its settings.
  @SuppressWarnings("CheckResult")
  @NonNull
  @Override
  public RequestOptions autoClone() {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = autoCloneOptions();
    Tracer.logTiming(AppRequestOptions.class, "autoClone", "()LRequestOptions;", startmSec);
    return ret;
  }

  // Adds no state of its own; defaults come from the RequestOptions constructor, and the only work
  // here is the trace call.
  public AppRequestOptions() {
    long startmSec = System.currentTimeMillis();
    Tracer.logTiming(AppRequestOptions.class, "<init>", "()V", startmSec);
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions sizeMultiplierOptions(@FloatRange(from = 0, to = 1) float value) {
    long startmSec = System.currentTimeMillis();
    // The cast holds because Glide hands back either this instance or, with autoClone on, a clone,
    // and both keep the runtime class AppRequestOptions.
    AppRequestOptions ret = (AppRequestOptions) super.sizeMultiplier(value);
    Tracer.logTiming(AppRequestOptions.class, "sizeMultiplier", "(F)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions useAnimationPoolOptions(boolean value) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.useAnimationPool(value);
    Tracer.logTiming(AppRequestOptions.class, "useAnimationPool", "(Z)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions diskCacheStrategyOptions(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    long startmSec = System.currentTimeMillis();
    // Calls the superclass directly; calling diskCacheStrategy here would reach the override above
    // and come straight back.
    AppRequestOptions ret = (AppRequestOptions) super.diskCacheStrategy(strategy);
    Tracer.logTiming(AppRequestOptions.class, "diskCacheStrategy", "(LDiskCacheStrategy;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions priorityOptions(@NonNull Priority priority) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.priority(priority);
    Tracer.logTiming(AppRequestOptions.class, "priority", "(LPriority;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions placeholderOptions(@DrawableRes int i) {
    long startmSec = System.currentTimeMillis();
    // Only the resource id is stored here; the drawable is resolved when Glide runs the load.
    AppRequestOptions ret = (AppRequestOptions) super.placeholder(i);
    Tracer.logTiming(AppRequestOptions.class, "placeholder", "(I)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions errorOptions(@DrawableRes int i) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.error(i);
    Tracer.logTiming(AppRequestOptions.class, "error", "(I)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions skipMemoryCacheOptions(boolean skip) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.skipMemoryCache(skip);
    Tracer.logTiming(AppRequestOptions.class, "skipMemoryCache", "(Z)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions overrideOptions(int width, int height) {
    long startmSec = System.currentTimeMillis();
    // Both sizes pass straight to Glide, with no check made in this class.
    AppRequestOptions ret = (AppRequestOptions) super.override(width, height);
    Tracer.logTiming(AppRequestOptions.class, "override", "(II)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions signatureOptions(@NonNull Key signature) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.signature(signature);
    Tracer.logTiming(AppRequestOptions.class, "signature", "(LKey;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions cloneOptions() {
    long startCurrentTime = System.currentTimeMillis();
    // super.clone builds the copy; calling clone here instead would re-enter the override above,
    // which calls this method again.
    AppRequestOptions ret = (AppRequestOptions) super.clone();
    Tracer.logTiming(AppRequestOptions.class, "clone", "()LGlideOptions;", startCurrentTime);
    return ret;
  }

  @NonNull
  @CheckResult
  public final <T> AppRequestOptions setOptions(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
    long startmSec = System.currentTimeMillis();
    // value must fit the type parameter of option, which the shared T enforces at compile time.
    AppRequestOptions ret = (AppRequestOptions) super.set(option, value);
    Tracer.logTiming(AppRequestOptions.class, "set", "(LOption;LObject;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions decodeOptions(@NonNull Class<?> clazz) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.decode(clazz);
    Tracer.logTiming(AppRequestOptions.class, "decode", "(LClass;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions frameOptions(@IntRange(from = 0) long frameTimeMicros) {
    long startmSec = System.currentTimeMillis();
    // frameTimeMicros passes to Glide unchanged; no unit conversion happens here.
    AppRequestOptions ret = (AppRequestOptions) super.frame(frameTimeMicros);
    Tracer.logTiming(AppRequestOptions.class, "frame", "(J)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions formatOptions(@NonNull com.bumptech.glide.load.DecodeFormat format) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.format(format);
    Tracer.logTiming(AppRequestOptions.class, "format", "(LDecodeFormat;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions downsampleOptions(@NonNull DownsampleStrategy strategy) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.downsample(strategy);
    Tracer.logTiming(AppRequestOptions.class, "downsample", "(LDownsampleStrategy;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions optionalCenterCropOptions() {
      long startmSec = System.currentTimeMillis();
      // Returns the optional center-crop result cast back to this class, like the other Options
      // methods.
      AppRequestOptions ret = (AppRequestOptions) super.optionalCenterCrop();
      Tracer.logTiming(AppRequestOptions.class, "optionalCenterCrop", "()LGlideOptions;", startmSec);
      return ret;
    }

  @NonNull
  @CheckResult
  public final AppRequestOptions optionalFitCenterOptions() {
      long startmSec = System.currentTimeMillis();
      AppRequestOptions ret = (AppRequestOptions) super.optionalFitCenter();
      Tracer.logTiming(AppRequestOptions.class, "optionalFitCenter", "()LGlideOptions;", startmSec);
      return ret;
    }

  @NonNull
  @CheckResult
  public final AppRequestOptions fitCenterOptions() {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.fitCenter();
    Tracer.logTiming(AppRequestOptions.class, "fitCenter", "()LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions optionalCenterInsideOptions() {
      long startmSec = System.currentTimeMillis();
      AppRequestOptions ret = (AppRequestOptions) super.optionalCenterInside();
      Tracer.logTiming(AppRequestOptions.class, "optionalCenterInside", "()LGlideOptions;", startmSec);
      return ret;
    }

  @NonNull
  @CheckResult
  public final AppRequestOptions circleCropOptions() {
      long startmSec = System.currentTimeMillis();
      AppRequestOptions ret = (AppRequestOptions) super.circleCrop();
      Tracer.logTiming(AppRequestOptions.class, "circleCrop", "()LGlideOptions;", startmSec);
      return ret;
    }

  @NonNull
  @CheckResult
  public final AppRequestOptions transformOptions(@NonNull Transformation<Bitmap> transformation) {
    long startmSec = System.currentTimeMillis();
    AppRequestOptions ret = (AppRequestOptions) super.transform(transformation);
    Tracer.logTiming(AppRequestOptions.class, "transform", "(LTransformation;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions applyOptions(@NonNull BaseRequestOptions<?> other) {
    long startmSec = System.currentTimeMillis();
    // The argument is read, not changed; only this instance, or its clone under autoClone,
    // receives the copied options.
    AppRequestOptions ret = (AppRequestOptions) super.apply(other);
    Tracer.logTiming(AppRequestOptions.class, "apply", "(LRequestOptions;)LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions lockOptions() {
    long startmSec = System.currentTimeMillis();
    // Returns this same object after locking it, so callers may keep using the result they already
    // hold.
    AppRequestOptions ret = (AppRequestOptions) super.lock();
    Tracer.logTiming(AppRequestOptions.class, "lock", "()LGlideOptions;", startmSec);
    return ret;
  }

  @NonNull
  @CheckResult
  public final AppRequestOptions autoCloneOptions() {
    long startmSec = System.currentTimeMillis();
    // Enables cloning on later changes; the result is still this instance, not a copy.
    AppRequestOptions ret = (AppRequestOptions) super.autoClone();
    Tracer.logTiming(AppRequestOptions.class, "autoClone", "()LGlideOptions;", startmSec);
    return ret;
  }
}
