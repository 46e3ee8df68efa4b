// Stand-in for the video SDK wrapper class of the same name (not in the tree); the stand-in bundles no templates: called members only, no native code.
package com.dordeno.jallarix.sdk.constant;

import android.content.ContentValues;

import java.util.ArrayList;

public class AssetConstants {
    public static ArrayList<String> mScanTemplateLists = new ArrayList<>();
    public static ContentValues mHardCopyTemplateList = new ContentValues();
}
