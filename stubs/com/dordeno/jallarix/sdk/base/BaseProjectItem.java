// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.base;

import com.dordeno.jallarix.sdk.editor.cache.ClipModelCacheList;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

import jallarix.engine.storyboard.QStoryboard;

public abstract class BaseProjectItem {
    public DataItemProject mProjectDataItem;
    public ClipModelCacheList mClipModelCacheList;

    protected BaseProjectItem(DataItemProject projectData, QStoryboard storyboard) {
        mProjectDataItem = projectData;
    }

    public abstract QStoryboard getStoryboard();

    public void setStoryboard(QStoryboard storyboard) {
    }

    public void setItem(DataItemProject projectData, QStoryboard storyboard) {
    }
}
