// Stand-in for the video SDK wrapper class of the same name (not in the tree); the stand-in storyboard holds no effects: called members only, no native code.
package com.dordeno.jallarix.sdk.editor.dao;

import com.dordeno.jallarix.sdk.editor.cache.EffectDataModel;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.ArrayList;

import jallarix.engine.storyboard.QStoryboard;

public class XYEffectDao {
    public static ArrayList<EffectDataModel> getEffectInfos(QStoryboard sb, int group, boolean portrait, VeMSize size) {
        return new ArrayList<>();
    }

    public static int updateEffect(QStoryboard sb, EffectDataModel model, int index, VeMSize a, VeMSize b, boolean portrait, int flag) {
        return 0;
    }

    public static int deleteEffect(QStoryboard sb, int group, int index, boolean portrait) {
        return 0;
    }
}
