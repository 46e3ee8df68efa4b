// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils.editor;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

public class XYStoryBoardUtil {
    public static int updateStoryboardResolution(QStoryboard storyboard, VeMSize size) {
        return 0;
    }

    public static int updateSlideSessionResolution(QSlideShowSession session, VeMSize size) {
        return 0;
    }
}
