// Stand-in for the native video engine class of the same name: called members only, no native code.
package jallarix.engine.slideshowsession;

import jallarix.engine.storyboard.QStoryboard;

public class QSlideShowSession {
    private final QStoryboard storyboard = new QStoryboard();
    public long themeId;

    public int SetTheme(long themeId) {
        this.themeId = themeId;
        return 0;
    }

    public QStoryboard GetStoryboard() {
        return storyboard;
    }

    public QStoryboard DuplicateStoryboard() {
        QStoryboard copy = new QStoryboard();
        storyboard.duplicate(copy);
        return copy;
    }
}
