/*
 * JNI entry points for the auto-crop and multi-detect engines. Their bodies live in the native
 * libraries loaded by ModelInstaller.loadNativeLibraries. Calling any of them before a library
 * providing it is loaded fails with UnsatisfiedLinkError. Handles are plain longs owned by the
 * caller, who must pair every init with the matching release.
 */
package com.dordeno.mobile.component.smarttrim;

public class QSmartTrim {

    /**
     * Returns the handle that the AutoCrop calls take as their first argument; AutoCropRelease
     * ends it.
     */
    public static native long AutoCropInit(String model_dir);

    public static native void AutoCropRelease(final long handle);

    /**
     * Buffer variants take the image as an Object and return an Object whose concrete type the
     * native side decides.
     */
    public static native Object AutoCropWithAspectRatioFromBuffer(long handle, Object data, float ratio,
                                                                  int output_cnt, boolean save_pad, boolean auto_rotate, boolean smiley_crop,
                                                                  int candidate, boolean force_recommended_box_include_face,
                                                                  float i_x, int i_y);

    /**
     * This is the variant NativeEngine calls, and its int result passes unchanged up to
     * AutoCropper's callers. Arguments are matched by position, so a caller must keep the same
     * order.
     */
    public static native int AutoCropWithAspectRatioFromPath(long handle, String path_in, String path_out,
                                                             float recommended_aspect_ratio, boolean save_pad, boolean keep_scale, boolean smiley_crop,
                                                             int candidate, boolean force_recommended_box_include_face, float change_aspect_ratio, int mode);

    public static native Object AutoCropWithSideLengthFromBuffer(long handle, Object data, int recommended_width, int recommended_height,
                                                                 int output_cnt, boolean save_pad, boolean auto_rotate, boolean smiley_crop, int candidate,
                                                                 boolean force_recommended_box_include_face, float i_x, int i_y);

    /**
     * Counterpart of the path crop that takes a target width and height in place of an aspect
     * ratio.
     */
    public static native int AutoCropWithSideLengthFromPath(long handle, String path_in, String path_out,
                                                           int recommended_width, int recommended_height, boolean save_pad, boolean keep_scale,
                                                           boolean smiley_crop, int candidate, boolean force_recommended_box_include_face,
                                                           float change_aspect_ratio, int mode);

    public static native int AutoCropGetRecommendBoxFromBuffer(long handle, Object data,
                                                               float recommended_aspect_ratio, boolean force_recommended_box_include_face,
                                                               boolean save_pad, boolean auto_rotate, int candidate_index, boolean smiley_crop,
                                                               float InputSize, int sampling_engine, int[] box);

    /**
     * The int[] box argument is handed to native code alongside the int result, so the caller
     * supplies the array.
     */
    public static native int AutoCropGetRecommendBoxFromPath(long handle, String image_path,
                                                             float recommended_aspect_ratio, boolean force_recommended_box_include_face,
                                                             boolean keep_scale, boolean save_pad, int candidate_index, boolean smiley_crop,
                                                             float change_aspect_ratio, int sampling_engine, int[] box);

    /**
     * A separate engine with its own handle, created by MultiDetectInit and freed by
     * MultiDetectRelease, independent of the AutoCrop handle.
     */
    public static native long MultiDetectInit(String model_dir);

    public static native Object MultiDetectProcessFromBuffer(long handle, Object data, boolean is_bgriamge, boolean detect_head_shoulder, boolean detect_person_coord_torso);

    public static native Object MultiDetectProcessFromPath(long handle, String file_path, boolean is_bgr, boolean detect_head_shoulder, boolean detect_person_coord_torso);

    public static native void MultiDetectRelease(final long handle);

}
