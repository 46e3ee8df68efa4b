// Stand-in for the native video engine class of the same name; it keeps the clip files the project was saved with: called members only, no native code.
package jallarix.engine.storyboard;

import java.util.ArrayList;

public class QStoryboard {
    public final ArrayList<String> clipFiles = new ArrayList<>();

    public int duplicate(QStoryboard target) {
        target.clipFiles.clear();
        target.clipFiles.addAll(clipFiles);
        return 0;
    }

    public int unInit() {
        clipFiles.clear();
        return 0;
    }
}
