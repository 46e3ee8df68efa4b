// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.slide;

import com.dordeno.jallarix.sdk.base.BaseProjectItem;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

public class SlideProjectItem extends BaseProjectItem {
    public QSlideShowSession mSlideShowSession;

    public SlideProjectItem(DataItemProject projectData, QSlideShowSession session) {
        super(projectData, session.GetStoryboard());
        mSlideShowSession = session;
    }

    @Override
    public QStoryboard getStoryboard() {
        return mSlideShowSession.GetStoryboard();
    }
}
