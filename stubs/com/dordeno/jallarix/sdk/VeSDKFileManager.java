// Stand-in for the video SDK wrapper class of the same name (not in the tree); paths under the app's files directory: called members only, no native code.
package com.dordeno.jallarix.sdk;

import android.content.Context;

import java.io.File;

public class VeSDKFileManager {
    private static String dir(String name) {
        Context context = XySDKClient.getInstance().getContext();
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static String getProjectPath() {
        return dir("projects");
    }

    public static String getMoviesPath() {
        return dir("movies");
    }
}
