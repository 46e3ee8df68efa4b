// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos.builder): keeps the settings the
// app passes and starts the plain picker screen, which hands the chosen images to the callback.
package com.huantansheng.easyphotos.builder;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    public static AlbumBuilder current;
    private final FragmentActivity activity;
    public final ImageEngine imageEngine;
    public int count = 1;
    public int minCount = 1;
    public long maxFileSize = Long.MAX_VALUE;
    public boolean showVideo;
    public String[] filterTypes = {"image"};
    public SelectCallback callback;

    public AlbumBuilder(FragmentActivity activity, ImageEngine imageEngine) {
        this.activity = activity;
        this.imageEngine = imageEngine;
    }

    /**
     * Ignored in this stub, unlike EasyPhotos, which uses the authority for camera shots' files.
     */
    public AlbumBuilder setFileProviderAuthority(String authority) { return this; }

    public AlbumBuilder setTemplate(Object template) { return this; }

    public AlbumBuilder setCount(int count) { this.count = count; return this; }

    public AlbumBuilder setMinCount(int minCount) { this.minCount = minCount; return this; }

    public AlbumBuilder setMaxFileSize(long maxFileSize) { this.maxFileSize = maxFileSize; return this; }

    public AlbumBuilder setImageNum(int imageNum) { return this; }

    /**
     * Ignored in this stub, unlike EasyPhotos, where true shows GIFs in the album.
     */
    public AlbumBuilder setGif(boolean gif) { return this; }

    public AlbumBuilder setTip(String tip, String left, String right) { return this; }

    public AlbumBuilder filter(String... types) { filterTypes = types; return this; }

    public AlbumBuilder setVideo(boolean showVideo) { this.showVideo = showVideo; return this; }

    public void start(SelectCallback callback) {
        this.callback = callback;
        current = this;
        activity.startActivity(new Intent(activity, EasyPhotosActivity.class));
    }
}
