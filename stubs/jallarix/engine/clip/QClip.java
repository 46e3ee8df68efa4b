// Stand-in for the native video engine class of the same name: called members only, no native code.
package jallarix.engine.clip;

import java.util.HashMap;

import jallarix.engine.base.QSession;

public class QClip extends QSession {
    private final HashMap<Integer, Object> properties = new HashMap<>();

    public Object getProperty(int id) {
        return properties.get(id);
    }

    public int setProperty(int id, Object value) {
        properties.put(id, value);
        return 0;
    }

    public int getRealVideoDuration() {
        return 0;
    }
}
