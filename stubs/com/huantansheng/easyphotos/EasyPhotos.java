// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos), which is not served here:
// only the members the app calls. The album lists the device's images from MediaStore.
package com.huantansheng.easyphotos;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /**
     * isShowCamera is ignored in this stub, unlike EasyPhotos, where true adds a camera entry.
     */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine);
    }
}
