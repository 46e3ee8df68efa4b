/*
 * Wraps the project data item and clip model cache list from BaseProjectItem together with a
 * storyboard, adding deep cloning, equality based only on the project data, and teardown. Every
 * method records the time on entry and passes it to Tracer.logTiming before each return. Cloning
 * gives the copy its own storyboard, so releasing one instance leaves the other's storyboard
 * usable.
 */
package com.dordeno.jallarix.sdk.model.editor;

import com.dordeno.jallarix.sdk.base.BaseProjectItem;
import com.velnonex.trace.Tracer;

import jallarix.engine.storyboard.QStoryboard;

public class ProjectItem extends BaseProjectItem implements Cloneable {

    /**
     * Public and nullable; clone and release check it for null before use.
     */
    public QStoryboard mStoryBoard;

    @Override
    public ProjectItem clone() throws CloneNotSupportedException {
        long startTime = System.currentTimeMillis();
        // Object.clone copies fields shallowly, so the mutable fields below are replaced with
        // copies; otherwise both instances would share one storyboard and one cache list.
        ProjectItem dupProjectItem = (ProjectItem) super.clone();
        if (null != mProjectDataItem) {
            dupProjectItem.mProjectDataItem = mProjectDataItem.clone();
        }
        if (null != mClipModelCacheList) {
            dupProjectItem.mClipModelCacheList = mClipModelCacheList.clone();
        }

        if (null != mStoryBoard) {
            // duplicate fills a storyboard the caller supplies, so an empty one is created first.
            QStoryboard stroyBoard = new QStoryboard();
            mStoryBoard.duplicate(stroyBoard);
            dupProjectItem.mStoryBoard = stroyBoard;
        }
        Tracer.logTiming(ProjectItem.class, "clone", "()LProjectItem;", startTime);
        return dupProjectItem;
    }

    public ProjectItem(DataItemProject projectData, QStoryboard storyBoard) {
        super(projectData, storyBoard);
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(ProjectItem.class, "<init>", "(LDataItemProject;LQStoryboard;)V", startTime);
    }

    @Override
    public QStoryboard getStoryboard() {
        long startTime = System.currentTimeMillis();
        QStoryboard storyboard = mStoryBoard;
        Tracer.logTiming(ProjectItem.class, "getStoryboard", "()LQStoryboard;", startTime);
        return storyboard;
    }

    @Override
    public void setStoryboard(QStoryboard storyBoard) {
        long startTime = System.currentTimeMillis();
        this.mStoryBoard = storyBoard;
        Tracer.logTiming(ProjectItem.class, "setStoryboard", "(LQStoryboard;)V", startTime);
    }

    @Override
    public final void setItem(DataItemProject projectData, QStoryboard stroyboard) {
        long startTime = System.currentTimeMillis();
        this.mProjectDataItem = projectData;
        this.mStoryBoard = stroyboard;
        Tracer.logTiming(ProjectItem.class, "setItem", "(LDataItemProject;LQStoryboard;)V", startTime);
    }

    @Override
    public boolean equals(Object o) {
        long startTime = System.currentTimeMillis();

        if (this == o) {
            Tracer.logTiming(ProjectItem.class, "equals", "(LObject;)Z", startTime);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            Tracer.logTiming(ProjectItem.class, "equals", "(LObject;)Z", startTime);
            return false;
        }

        // Only the project data item decides equality; storyboard and cache list are ignored, so
        // two items with null data are equal.
        ProjectItem that = (ProjectItem) o;
        boolean result;
        if (mProjectDataItem != null) {
            result = mProjectDataItem.equals(that.mProjectDataItem);
        } else {
            result = null == that.mProjectDataItem;
        }
        Tracer.logTiming(ProjectItem.class, "equals", "(LObject;)Z", startTime);
        return result;
    }

    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        // Consistent with equals: every item with null data hashes to 0.
        int result = mProjectDataItem != null ? mProjectDataItem.hashCode() : 0;
        Tracer.logTiming(ProjectItem.class, "hashCode", "()I", startTime);
        return result;
    }

    public void release() {
        long startTime = System.currentTimeMillis();
        if (mStoryBoard != null) {
            mStoryBoard.unInit();
            // Nulling the field makes a second release skip unInit; the cache list stays set, so
            // releaseAll runs on every call.
            mStoryBoard = null;
        }
        if (null != mClipModelCacheList) {
            mClipModelCacheList.releaseAll();
        }
        Tracer.logTiming(ProjectItem.class, "release", "()V", startTime);
    }
}
